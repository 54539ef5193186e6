/*
 * Binds BusinessDayView's fields and confirm button to views inside a source view. The constructor
 * looks up the setting layout, the loading view and the button. The button's click is forwarded to
 * submitBusinessDay. unbind clears all of these references again.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class BusinessDayView_ViewBinding<T extends BusinessDayView> implements Unbinder {
    protected T target;

    private View submitButton;

    public BusinessDayView_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or has the wrong type, so a layout change
        // fails at bind time instead of later.
        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        target.mBusinessDayLv = Utils.findRequiredViewAsType(source, R.id.lv_business_day, "field 'mBusinessDayLv'", LoadingView.class);

        submitButton = Utils.findRequiredView(source, R.id.btn_business_day_confirm, "method 'submitBusinessDay'");
        // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate
        // submissions.
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitBusinessDay();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call returns here, because target is set to null at the end of the first
        // call.
        if (target == null) {
            return;
        }
        target.mSettingSl = null;
        target.mBusinessDayLv = null;
        submitButton.setOnClickListener(null);
        submitButton = null;
        target = null;
    }
}
