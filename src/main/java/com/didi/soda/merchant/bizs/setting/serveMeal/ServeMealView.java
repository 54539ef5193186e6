/*
 * Implements the serve-meal-time screen. onCreate adds one edit-text setting item, and its watcher
 * enables the confirm button only while the text is non-empty. Clicking confirm reads that item's
 * text back by its label key and passes it to the presenter's submitServeMealTime. Loading state
 * is shown through a LoadingView. startLoading first hides the soft keyboard, and when that
 * succeeds it waits before showing the spinner. The three fields are assigned by
 * ServeMealView_ViewBinding.
 */
package com.didi.soda.merchant.bizs.setting.serveMeal;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.support.KeyboardUtils;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

class ServeMealView extends Contract.AbsMealHourView {
    @BindView(R.id.btn_confirm_serve_meal_time)
    Button mConfirmServeMealTimeBtn;
    @BindView(R.id.lv_serve_meal)
    LoadingView mServeMealLv;
    @BindView(R.id.sl_setting)
    SettingLayout mSettingSl;

    ServeMealView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSettingItems();
    }

    private void initSettingItems() {
        // The label string is also the item's key. confirmServerMealTime reads the content back
        // using the same string, so the two must stay identical.
        this.mSettingSl.addEditTextItem("出餐时间", new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean canChange = true;
                Button button = ServeMealView.this.mConfirmServeMealTimeBtn;
                // For example, typing "1" enables the button, and deleting back to empty disables
                // it. Whitespace counts as content.
                if (s.length() <= 0) {
                    canChange = false;
                }
                button.setEnabled(canChange);
            }

            public void afterTextChanged(Editable s) {
            }
        }, null, getString(R.string.merchant_common_minute), getString(R.string.merchant_setting_serve_meal_time_input_label), 2);
    }

    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden on teardown, and the boolean result is ignored here.
        hideKeyboard();
    }

    public void updateSettingItemEditTextContent(String key, String value) {
        // Delegates to the setting layout, which finds the item by the given key.
        this.mSettingSl.setEditTextContent(key, value);
    }

    @OnClick(R.id.btn_confirm_serve_meal_time)
    void confirmServerMealTime() {
        // Sends the current text unchanged, including an empty string if the button was enabled at
        // that point.
        getPresenter().submitServeMealTime(this.mSettingSl.getEditTextContent("出餐时间"));
    }

    private boolean hideKeyboard() {
        // Returns whether the keyboard was hidden; startLoading delays the spinner only when this
        // is true.
        return KeyboardUtils.hideSoftInput((Activity) getContext(), this.mSettingSl);
    }

    @Override
    public void startLoading() {
        // show the loading view only after the keyboard has had time to close
        if (hideKeyboard()) {
            // Waits 200 ms. new Handler() binds to the calling thread's Looper, so startLoading
            // must run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ServeMealView.this.showLoading();
                }
            }, 200);
        } else {
            showLoading();
        }
    }

    final void showLoading() {
        // mServeMealLv is null before binding and after unbind, so the loading methods do nothing
        // at those times.
        if (this.mServeMealLv != null) {
            this.mServeMealLv.show();
        }
    }

    @Override
    public void stopLoading() {
        if (this.mServeMealLv != null) {
            this.mServeMealLv.dismiss();
        }
    }

    @Override
    public void setLoadingMessage(String content) {
        if (this.mServeMealLv != null) {
            this.mServeMealLv.setMessage(content);
        }
    }
}
