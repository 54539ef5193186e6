/*
 * Finds the view's three widgets in the inflated layout by id, assigns them to its fields, and
 * routes clicks on each to the view's onClick. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.didi.soda.merchant.business.dishes.category.categoryedit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class StockCategoryEditView_ViewBinding<T extends StockCategoryEditView> implements Unbinder {
    /**
     * Set to null by unbind and used as the already-unbound marker.
     */
    protected T target;

    /**
     * Kept so unbind can detach the click listeners it added.
     */
    private View categoryNameView;
    private View mustView;
    private View singleView;

    public StockCategoryEditView_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, and the message names the field and method
        // that needed it.
        View view = Utils.findRequiredView(source, R.id.merchant_stock_tv_category_name,
            "field 'mCateName' and method 'onClick'");
        // castView fails if the widget found is not a TextView.
        target.mCateName = Utils.castView(view, R.id.merchant_stock_tv_category_name, "field 'mCateName'", TextView.class);
        categoryNameView = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding to the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.merchant_stock_cb_must,
            "field 'mMust' and method 'onClick'");
        target.mMust = Utils.castView(view, R.id.merchant_stock_cb_must, "field 'mMust'", CheckBox.class);
        mustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.merchant_stock_cb_single,
            "field 'mNotSingle' and method 'onClick'");
        target.mNotSingle = Utils.castView(view, R.id.merchant_stock_cb_single, "field 'mNotSingle'", CheckBox.class);
        singleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call returns here, since target is already null.
        if (target == null) {
            return;
        }
        // Nulling the fields is why the view's popup callback checks mCateName before use.
        target.mCateName = null;
        target.mMust = null;
        target.mNotSingle = null;
        categoryNameView.setOnClickListener(null);
        categoryNameView = null;
        mustView.setOnClickListener(null);
        mustView = null;
        singleView.setOnClickListener(null);
        singleView = null;
        target = null;
    }
}
