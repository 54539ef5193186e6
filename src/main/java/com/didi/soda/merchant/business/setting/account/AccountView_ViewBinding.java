/*
 * Binds AccountView's annotated fields to views in an inflated layout and clears them again on
 * unbind. The constructor looks up each required view by id, and unbind releases the references.
 */
package com.didi.soda.merchant.business.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;

public class AccountView_ViewBinding<T extends AccountView> implements Unbinder {

    protected T target;

    public AccountView_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, so a
        // layout without these views breaks at binding time.
        target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneNumberTv'", TextView.class);
        target.settingLayout = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'settingLayout'", SettingLayout.class);
    }

    @Override
    public void unbind() {
        // Once target is null, later unbind calls return early, so calling unbind twice is
        // harmless.
        T target = this.target;
        if (target == null) {
            return;
        }
        target.mPhoneNumberTv = null;
        target.settingLayout = null;
        this.target = null;
    }
}
