/*
 * Assigns ServeMealView's three widget fields from the inflated layout and routes debounced clicks
 * on the confirm button to confirmServerMealTime. unbind clears the fields and the listener again.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class ServeMealView_ViewBinding<T extends ServeMealView> implements Unbinder {
    protected T target;

    private View confirmButtonView;

    public ServeMealView_ViewBinding(T target, View source) {
        this.target = target;
        // The required lookups fail with the quoted description if the id is missing or has the
        // wrong type, so a layout mismatch shows up at bind time.
        target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_confirm_serve_meal_time, "field 'mConfirmServeMealTimeBtn' and method 'confirmServerMealTime'");
        target.mConfirmServeMealTimeBtn = Utils.castView(view, R.id.btn_confirm_serve_meal_time, "field 'mConfirmServeMealTimeBtn'", Button.class);
        // The button is kept so unbind can remove its listener even after the target's field has
        // been cleared.
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.confirmServerMealTime();
            }
        });
        target.mServeMealLv = Utils.findRequiredViewAsType(source, R.id.lv_serve_meal, "field 'mServeMealLv'", LoadingView.class);
    }

    @Override
    public void unbind() {
        // Because target is cleared at the end, a second unbind returns here without doing
        // anything.
        if (target == null) {
            return;
        }
        target.mSettingSl = null;
        target.mConfirmServeMealTimeBtn = null;
        target.mServeMealLv = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        target = null;
    }
}
