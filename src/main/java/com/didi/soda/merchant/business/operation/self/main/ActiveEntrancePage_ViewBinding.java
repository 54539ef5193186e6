/*
 * Connects the two tappable rows of the entry layout to ActiveEntrancePage's click methods and can
 * later detach them. The constructor looks up each row in the given source view, keeps it in a
 * field, and attaches a debouncing listener that calls the matching method on target. unbind
 * undoes both steps in the same order and drops all references.
 */
package com.didi.soda.merchant.business.operation.self.main;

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
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
        this.target = target;
        // The description string names the handler, so a missing row fails with a message pointing
        // at onClickDiscount instead of returning null.
        View view = Utils.findRequiredView(source, R.id.merchant_ll_active_discount, "method 'onClickDiscount'");
        this.discountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            public void doClick(View v) {
                target.onClickDiscount();
            }
        });
        view = Utils.findRequiredView(source, R.id.merchant_ll_active_special_price, "method 'onClickSpecialPrice'");
        this.specialPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            public void doClick(View v) {
                target.onClickSpecialPrice();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so returning early makes a second call harmless
        // instead of dereferencing the cleared views.
        if (target == null) {
            return;
        }
        discountView.setOnClickListener(null);
        discountView = null;
        specialPriceView.setOnClickListener(null);
        specialPriceView = null;
        target = null;
    }
}
