/*
 * Collects an account name and phone number and hands them to the presenter. Text watchers copy
 * each field's latest text into a cached string and re-evaluate the submit button, which is
 * enabled only while both are non-empty. submit checks again, showing an error toast for the first
 * empty value, before calling createAccount. The loading methods forward to the bound LoadingView
 * and check it for null, because unbinding clears that field.
 */
package com.didi.soda.merchant.bizs.account.create;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.support.KeyboardUtils;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.toast.ToastUtils;

class CreateAccountView extends Contract.AbsCreateAccountView {

    @BindView
    EditText mAccountNameEt;

    @BindView
    EditText mAccountPhoneEt;

    @BindView
    Button mSubmitButton;

    @BindView
    LoadingView createAccountLv;

    /**
     * Latest text of each field, null until that field is first edited; only afterTextChanged
     * writes them.
     */
    private String accountName;
    private String accountPhone;

    CreateAccountView() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupListeners();
    }

    private void setupListeners() {
        mAccountNameEt.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is copied, so the cached value always matches the field
                // after each edit.
                accountName = s.toString();
                updateSubmitState();
            }
        });

        mAccountPhoneEt.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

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

        // Starts disabled because both cached strings are still null.
        mSubmitButton.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // The name field is used as the anchor view for hiding the keyboard.
        KeyboardUtils.hideSoftInput((Activity) getContext(), mAccountNameEt);

    }

    private void updateSubmitState() {
        // TextUtils.isEmpty treats null and "" alike. For example, name "Tom" with phone "" leaves
        // the button disabled, and typing "1" into the phone field enables it.
        mSubmitButton.setEnabled((!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountPhone)));
    }

    @OnClick
    void submit() {
        Context context = getContext();
        // Checks run in order, so when both values are empty only the name error toast appears.
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showError(context, getString(R.string.merchant_account_name_submit_error));
        } else if (TextUtils.isEmpty(accountPhone)) {
            ToastUtils.showError(context, getString(R.string.merchant_account_phone_submit_error));
        } else {
            // The client type is passed as the fixed value 2.
            getPresenter().createAccount(accountName, accountPhone, 2);
        }
    }

    @Override
    public void showLoading() {
        // The field becomes null after unbind, so a late call does nothing.
        if (createAccountLv != null) {
            createAccountLv.show();
        }
    }

    @Override
    public void hideLoading() {
        if (createAccountLv != null) {
            createAccountLv.hide();
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        if (createAccountLv != null) {
            createAccountLv.setMessage(message);
        }
    }
}
