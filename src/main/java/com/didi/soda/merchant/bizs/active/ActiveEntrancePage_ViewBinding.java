/*
 * Wires the two entry rows of ActiveEntrancePage's layout to its click handlers. It looks up each
 * row by id, keeps a reference to it, and sets a debouncing listener that calls onClickDiscount or
 * onClickSpecialPrice. No fields on the target are set. unbind detaches both listeners and may run
 * only once.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ActiveEntrancePage_ViewBinding<T extends ActiveEntrancePage> implements Unbinder {
    protected T target;

    private View discountView;

    private View specialPriceView;

    public ActiveEntrancePage_ViewBinding(final T target, View source) {
        this.target = target;

        // The lookup fails if the id is missing. The row is stored before the local variable is
        // reused for the second lookup, so unbind can reach both rows.
        View view = Utils.findRequiredView(source, R.id.merchant_ll_active_discount, "method 'onClickDiscount'");
        discountView = view;
        // The anonymous listener captures target, so the page stays reachable from the row until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.onClickDiscount();
            }

        });
        view = Utils.findRequiredView(source, R.id.merchant_ll_active_special_price, "method 'onClickSpecialPrice'");
        specialPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.onClickSpecialPrice();
            }

        });
        if (Boolean.FALSE) System.out.println(Hack.class);
    }


    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        discountView.setOnClickListener(null);
        discountView = null;

        specialPriceView.setOnClickListener(null);
        specialPriceView = null;

        this.target = null;
    }
}
