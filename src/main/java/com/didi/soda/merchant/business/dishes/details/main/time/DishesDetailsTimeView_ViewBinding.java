/*
 * Wires DishesDetailsTimeView to its inflated layout. The constructor looks up five required views
 * by id and assigns them to the target's fields. It then attaches a debounced click listener on
 * the time row that calls target.onClick. unbind reverses this by nulling the fields and removing
 * the listener.
 */
package com.didi.soda.merchant.business.dishes.details.main.time;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class DishesDetailsTimeView_ViewBinding<T extends DishesDetailsTimeView> implements Unbinder {
    protected T target;

    private View viewTime;

    public DishesDetailsTimeView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
        // name appears in the message.
        target.mTVTime = Utils.findRequiredViewAsType(source, R.id.merchant_tv_edit_time, "field 'mTVTime'", TextView.class);
        target.mRLDay = Utils.findRequiredViewAsType(source, R.id.merchant_rl_day, "field 'mRLDay'", RelativeLayout.class);
        target.mTVDay = Utils.findRequiredViewAsType(source, R.id.tv_day_content, "field 'mTVDay'", TextView.class);
        target.mRLHour = Utils.findRequiredViewAsType(source, R.id.merchant_rl_hour, "field 'mRLHour'", RelativeLayout.class);
        target.mTVHour = Utils.findRequiredViewAsType(source, R.id.tv_hour_content, "field 'mTVHour'", TextView.class);
        view = Utils.findRequiredView(source, R.id.merchant_rl_time, "method 'onClick'");
        viewTime = view;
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
        // A second unbind fails here, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVTime = null;
        target.mRLDay = null;
        target.mTVDay = null;
        target.mRLHour = null;
        target.mTVHour = null;

        viewTime.setOnClickListener(null);
        viewTime = null;

        this.target = null;
    }
}
