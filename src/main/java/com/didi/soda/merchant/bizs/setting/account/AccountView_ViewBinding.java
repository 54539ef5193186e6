/*
 * Connects AccountView's two annotated fields to views found by id in a source view, and clears
 * them again on unbind. Lookups use findRequiredViewAsType, which fails with a message naming the
 * field when a view is missing or has the wrong type. The layout must therefore contain
 * tv_phone_number as a TextView and sl_setting as a SettingLayout.
 */
package com.didi.soda.merchant.bizs.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class AccountView_ViewBinding<T extends AccountView> implements Unbinder {
    protected T target;

    public AccountView_ViewBinding(T target, View source) {
        this.target = target;

        target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneNumberTv'", TextView.class);
        target.settingLayout = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'settingLayout'", SettingLayout.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already nulled and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneNumberTv = null;
        target.settingLayout = null;

        // Nulling the reference is what marks the binding as cleared for the check above.
        this.target = null;
    }
}
