/*
 * Connects DishesSellDayView to its layout. The constructor assigns the required list view and
 * routes debounced taps on the confirm button to target.onClick. unbind clears both and refuses a
 * second call.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class DishesSellDayView_ViewBinding<T extends DishesSellDayView> implements Unbinder {
    protected T target;

    private View viewConfirm;

    public DishesSellDayView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if the layout lacks srv_sell_day or if that view is not a
        // SodaRecyclerView.
        target.mSRVSellDay = Utils.findRequiredViewAsType(source, R.id.srv_sell_day, "field 'mSRVSellDay'", SodaRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSRVSellDay = null;

        // Removing the listener drops the anonymous click handler, which holds a reference to the
        // target.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        this.target = null;
    }
}
