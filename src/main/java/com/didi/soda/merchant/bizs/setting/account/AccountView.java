/*
 * Logic view for the account settings page. ButterKnife fills the phone number text view and the
 * setting layout from the page layout, and initView then shows a phone number passed in by the
 * caller.
 */
package com.didi.soda.merchant.bizs.setting.account;

import android.widget.TextView;

import butterknife.BindView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.setting.SettingLayout;

class AccountView extends Contract.AbsAccountView {

    @BindView(R.id.tv_phone_number)
    TextView mPhoneNumberTv;

    @BindView(R.id.sl_setting)
    SettingLayout settingLayout;

    AccountView() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
    }

    @Override
    void initView(String phoneNumber) {
        // Depends on the bindings being in place, because mPhoneNumberTv stays null until the
        // binding class has assigned it.
        mPhoneNumberTv.setText(phoneNumber);
    }
}
