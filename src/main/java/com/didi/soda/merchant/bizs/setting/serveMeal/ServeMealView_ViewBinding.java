/*
 * Binds ServeMealView's three fields to views looked up by id in the source view. It wires the
 * confirm button's click to confirmServerMealTime through a debouncing listener. Every lookup is
 * required, so a layout missing any of the ids fails inside the constructor. unbind reverses this
 * work: it clears the fields, detaches the click listener and drops the target. It may run only
 * once.
 */
package com.didi.soda.merchant.bizs.setting.serveMeal;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class ServeMealView_ViewBinding<T extends ServeMealView> implements Unbinder {
    protected T target;
    private View confirmButtonView;

    public ServeMealView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        // The description string names both the field and the click method, and it appears in the
        // error raised if the id is missing.
        View confirmView = Utils.findRequiredView(source, R.id.btn_confirm_serve_meal_time, "field 'mConfirmServeMealTimeBtn' and method 'confirmServerMealTime'");
        target.mConfirmServeMealTimeBtn = Utils.castView(confirmView, R.id.btn_confirm_serve_meal_time, "field 'mConfirmServeMealTimeBtn'", Button.class);
        // The view is kept so unbind can remove the listener from the same view later.
        this.confirmButtonView = confirmView;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls doClick once.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View p0) {
                target.confirmServerMealTime();
            }
        });
        target.mServeMealLv = Utils.findRequiredViewAsType(source, R.id.lv_serve_meal, "field 'mServeMealLv'", LoadingView.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mSettingSl = null;
        target.mConfirmServeMealTimeBtn = null;
        target.mServeMealLv = null;
        // Removing the listener also drops its captured reference to the target.
        this.confirmButtonView.setOnClickListener(null);
        this.confirmButtonView = null;
        this.target = null;
    }
}
