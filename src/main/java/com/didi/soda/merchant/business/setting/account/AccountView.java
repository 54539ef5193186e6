/*
 * View for the account settings page. It inflates the account layout, binds the phone-number text
 * and the settings layout with ButterKnife, and displays the phone number that the presenter
 * passes to initView.
 */
package com.didi.soda.merchant.business.setting.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;

class AccountView extends Contract.AbsAccountView {

    @BindView(R.id.tv_phone_number)
    TextView mPhoneNumberTv;

    @BindView(R.id.sl_setting)
    SettingLayout settingLayout;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false; the root is returned, and the base class decides where it is
        // attached.
        View root = inflater.inflate(R.layout.merchant_page_setting_account, viewGroup, false);
        // Fields are bound here during inflation, so mPhoneNumberTv is set before the presenter
        // calls initView.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * The method body is empty, so the call in onCreate does nothing.
     */
    private void initViews() {
    }

    @Override
    void initView(String phoneNumber) {
        // The text view must already be bound by inflateView, or this throws NullPointerException.
        mPhoneNumberTv.setText(phoneNumber);
    }
}
