/*
 * Binds BusinessDayView's setting layout, loading view and confirm button from the inflated view,
 * and sends confirm clicks to submitBusinessDay through a debouncing listener. unbind drops those
 * references and the click listener, and works only once per binding.
 */
package com.didi.soda.merchant.component.setting.business.day;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class BusinessDayView_ViewBinding<T extends BusinessDayView> implements Unbinder {
    protected T target;
    private View confirmButton;

    public BusinessDayView_ViewBinding(final T t, View view) {
        this.target = t;
        t.mSettingSl = Utils.a(view, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
        t.mBusinessDayLv = Utils.a(view, R.id.lv_business_day, "field 'mBusinessDayLv'", LoadingView.class);
        // findRequiredView throws if the confirm button id is not in the layout. The view
        // parameter is reused to hold the button.
        view = Utils.findRequiredView(view, R.id.btn_business_day_confirm, "method 'submitBusinessDay'");
        this.confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.submitBusinessDay();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target is null only after an earlier unbind, so a second call throws instead of clearing
        // twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSettingSl = null;
        t.mBusinessDayLv = null;
        this.confirmButton.setOnClickListener(null);
        this.confirmButton = null;
        this.target = null;
    }
}
