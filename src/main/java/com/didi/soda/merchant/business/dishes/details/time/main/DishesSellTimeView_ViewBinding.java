/*
 * Wires DishesSellTimeView to its inflated layout. It looks up the two text views and the recycler
 * by id, and a missing view fails immediately. It then attaches debouncing click listeners to the
 * add-hour button and the sell-day row, which ignore rapid repeat taps. Both listeners call
 * target.onClick, which switches on the clicked view's id.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class DishesSellTimeView_ViewBinding<T extends DishesSellTimeView> implements Unbinder {
    protected T target;

    /**
     * Keeps references to the views that received click listeners.
     */
    private View sellDayView;
    private View addSellHourView;

    public DishesSellTimeView_ViewBinding(final T target, View view) {
        this.target = target;
        target.mTVSellDay = Utils.findRequiredViewAsType(view, R.id.tv_sell_day_content, "field 'mTVSellDay'", TextView.class);
        target.mSRVSellHour = Utils.findRequiredViewAsType(view, R.id.srv_sell_hour, "field 'mSRVSellHour'", SodaRecyclerView.class);
        // The add-hour view is both a bound field and a click source, so it is found once and then
        // cast.
        View view1 = Utils.findRequiredView(view, R.id.tv_add_sell_hour, "field 'mTVAddSellHour' and method 'onClick'");
        target.mTVAddSellHour = Utils.castView(view1, R.id.tv_add_sell_hour, "field 'mTVAddSellHour'", TextView.class);

        addSellHourView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The sell-day row is only a click source and is not stored on the target.
        View view2 = Utils.findRequiredView(view, R.id.rl_sell_day, "method 'onClick'");
        sellDayView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
