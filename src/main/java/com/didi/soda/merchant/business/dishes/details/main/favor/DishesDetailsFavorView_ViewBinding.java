/*
 * Connects DishesDetailsFavorView to its inflated layout. The constructor looks up the edit label
 * and the divider by id into the target's fields. It also sends clicks on the favor row to
 * target.onClick through a debouncing listener. unbind undoes all of this once; a second call
 * throws IllegalStateException.
 */
package com.didi.soda.merchant.business.dishes.details.main.favor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class DishesDetailsFavorView_ViewBinding<T extends DishesDetailsFavorView> implements Unbinder {
    protected T target;

    private View favorRowView;

    public DishesDetailsFavorView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTVEditFavor = Utils.findRequiredViewAsType(source, R.id.merchant_tv_edit_favor, "field 'mTVEditFavor'", TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.merchant_v_divider, "field 'mDivider'");
        // The favor row has no field on the target and is kept only here, so unbind can detach its
        // listener. A missing id throws at bind time.
        favorRowView = Utils.findRequiredView(source, R.id.merchant_rl_favor, "method 'onClick'");
        favorRowView.setOnClickListener(new DebouncingOnClickListener() {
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

        target.mTVEditFavor = null;
        target.mDivider = null;
        favorRowView.setOnClickListener(null);
        favorRowView = null;

        this.target = null;
    }
}
