/*
 * Meal-time setting view. After inflating it binds its widgets, adds one numeric edit item to the
 * SettingLayout, and enables the confirm button only while that item holds text. A confirm click
 * sends the raw text to the presenter, and presenter updates come back through
 * updateSettingItemEditTextContent. Progress calls drive a LoadingView, first hiding the keyboard
 * and delaying the loader by 100 ms when it was hidden.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

class ServeMealView extends Contract.AbsMealHourView {

    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;
    @BindView(R.id.btn_confirm_serve_meal_time)
    Button mConfirmServeMealTimeBtn;
    @BindView(R.id.lv_serve_meal)
    LoadingView mServeMealLv;

    ServeMealView() {

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.merchant_page_setting_serve_meal, container, false);
        // Binding must run before onCreate, because initMealTimeInput uses mSettingSl and the
        // watcher uses the button.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMealTimeInput();
    }

    private void initMealTimeInput() {
        // The presenter writes to this same key and confirmServerMealTime reads from it.
        mSettingSl.addEditItem("\u51fa\u9910\u65f6\u95f4", new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is disabled whenever the field is emptied, so confirm cannot submit
                // empty text.
                mConfirmServeMealTimeBtn.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, null, getString(R.string.merchant_common_minute), getString(R.string.merchant_setting_serve_meal_time_input_label), InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the view is torn down; the returned value is ignored here.
        hideKeyboard();
    }

    @Override
    public void updateSettingItemEditTextContent(String itemKey, String content) {
        mSettingSl.setItemEditText(itemKey, content);
    }

    /**
     * The boolean result decides whether showProgress delays the loading view.
     */
    private boolean hideKeyboard() {
        return KeyboardUtil.hideKeyboardInView((Activity) getContext(), mSettingSl);
    }

    /*-------------------------- 点击事件---------------------------*/

    @OnClick(R.id.btn_confirm_serve_meal_time)
    void confirmServerMealTime() {
        // The raw text is passed on unchanged; parsing and range checks are done in
        // submitServeMealTime.
        String mealTime = mSettingSl.getItemEditText("\u51fa\u9910\u65f6\u95f4");
        getPresenter().submitServeMealTime(mealTime);
    }

    /*-------------------------- ProgressView---------------------------*/

    @Override
    public void showProgress() {
        // The loading view is shown after a 100 ms delay when hideKeyboard returns true, and at
        // once when it returns false.
        if (hideKeyboard()) {
            // The Handler posts to the current thread's looper. showLoadingView checks for null
            // because the fields may already be cleared when the delayed post runs.
            new Handler().postDelayed(this::showLoadingView, 100L);
        } else {
            showLoadingView();
        }
    }

    final void showLoadingView() {
        if (mServeMealLv != null) {
            mServeMealLv.show();
        }
    }

    @Override
    public void hideProgress() {
        // The null checks turn progress calls that arrive after unbinding into no-ops.
        if (mServeMealLv != null) {
            mServeMealLv.hide();
        }
    }

    @Override
    public void showProgress(String message) {
        if (mServeMealLv != null) {
            // No show method is called here; the presenter calls showProgress() before this.
            mServeMealLv.setMessage(message);
        }
    }
}
