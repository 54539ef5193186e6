/*
 * Collects an account name and a phone number, keeping each field's latest text in a member
 * through a text watcher. The submit button is enabled only while both values are non-empty.
 * Submit checks the values again, shows a warning toast for the first empty one, and otherwise
 * asks the presenter to create the account with role 2. The loading view serves as the progress
 * indicator the presenter drives, and the keyboard is hidden when the view is destroyed.
 */
package com.didi.soda.merchant.business.account.permission.create;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

class CreateAccountView extends Contract.AbsCreateAccountView {

    /**
     * 账号昵称输入框
     */
    @BindView(R.id.et_account_name)
    EditText mAccountNameEt;

    /**
     * 账号手机号输入框
     */
    @BindView(R.id.et_account_phone)
    EditText mAccountPhoneEt;

    /**
     * 提交按钮
     */
    @BindView(R.id.btn_create_account_submit)
    Button mSubmitButton;

    /**
     * 加载动画
     */
    @BindView(R.id.lv_create_account)
    LoadingView createAccountLv;

    /**
     * Copies of the input fields, updated in afterTextChanged; null until the user first edits a
     * field, which TextUtils.isEmpty treats as empty.
     */
    private String  accountName;

    private String  accountPhone;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        View mRootView = inflater.inflate(R.layout.merchant_page_create_account, viewGroup, false);
        // Fills the @BindView fields from the inflated layout and wires the submit click; the
        // later methods dereference these fields.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addTextListeners();
    }

    private void addTextListeners() {
        mAccountNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountName = s.toString();
                updateSubmitState();
            }
        });

        mAccountPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accountPhone = s.toString();
                updateSubmitState();
            }
        });

        // Starts disabled because both copied values are still null; the watchers enable it once
        // both fields have text.
        mSubmitButton.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The cast requires the view's context to be an Activity, otherwise a ClassCastException
        // is thrown while destroying.
        KeyboardUtil.hideKeyboardInView((Activity)getContext(), mAccountNameEt);
    }

    private void updateSubmitState(){
        // Example: with a name typed and the phone empty this yields false, so the button stays
        // disabled; clearing either field later disables it again.
        mSubmitButton.setEnabled(!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountPhone));
    }

    @OnClick(R.id.btn_create_account_submit)
    void submit(){
        Context context = getContext();
        // The name is checked before the phone, so when both are empty only the name warning is
        // shown.
        if(TextUtils.isEmpty(accountName)){
            ToastUtils.showWarning(context, getString(R.string.merchant_account_name_submit_error));
        }else if(TextUtils.isEmpty(accountPhone)){
            ToastUtils.showWarning(context, getString(R.string.merchant_account_phone_submit_error));
        }else{
            getPresenter().createAccount(accountName, accountPhone, 2);
        }
    }


    @Override
    public void showProgress() {
        // The field is null before binding and after the binding's unbind clears it; this check
        // makes calls in those windows do nothing.
        if (createAccountLv != null) {
            createAccountLv.show();
        }
    }

    @Override
    public void hideProgress() {
        if (createAccountLv != null) {
            createAccountLv.hide();
        }
    }

    @Override
    public void showProgress(String content) {
        // Only sets the message; showing the view is left to showProgress().
        if (createAccountLv != null) {
            createAccountLv.setMessage(content);
        }
    }
}
