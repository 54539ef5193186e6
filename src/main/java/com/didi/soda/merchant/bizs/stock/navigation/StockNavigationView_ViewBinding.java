/*
 * Looks up the import and create buttons, assigns them to the view's fields and sends their clicks
 * to target.onClick through debouncing listeners. The raw button views are kept so unbind can
 * detach those listeners before clearing the fields. Unbind may run only once, because it nulls
 * target and a second call throws IllegalStateException.
 */
package com.didi.soda.merchant.bizs.stock.navigation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.CommonOrangeButton;
import com.didi.soda.merchant.widget.CommonWhiteButton;

public class StockNavigationView_ViewBinding<T extends StockNavigationView> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener without going back through target.
     */
    private View importButtonView;
    private View createButtonView;

    public StockNavigationView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing; the message text names both the field
        // and the onClick method that depend on it.
        View view = Utils.findRequiredView(source, R.id.merchant_stock_btn_import, "field 'mImportStock' and method 'onClick'");
        target.mImportStock = Utils.castView(view, R.id.merchant_stock_btn_import, "field 'mImportStock'", CommonOrangeButton.class);
        importButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick,
        // which forwards the clicked view so onClick can tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The local view variable is reused for the create button after the import button has been
        // wired.
        view = Utils.findRequiredView(source, R.id.merchant_stock_btn_create, "field 'mCreateStock' and method 'onClick'");
        target.mCreateStock = Utils.castView(view, R.id.merchant_stock_btn_create, "field 'mCreateStock'", CommonWhiteButton.class);
        createButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e1) {}
                }
            }

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImportStock = null;
        target.mCreateStock = null;

        // Removing the listeners drops the anonymous classes that hold target, so the view can be
        // released.
        importButtonView.setOnClickListener(null);
        importButtonView = null;
        createButtonView.setOnClickListener(null);
        createButtonView = null;

        this.target = null;
    }

}
