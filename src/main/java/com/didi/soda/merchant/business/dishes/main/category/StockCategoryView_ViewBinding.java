/*
 * Connects StockCategoryView's annotated fields and click handler to views in the inflated layout.
 * The constructor looks up each required view by id and assigns it to the target, then routes
 * clicks on the category layer button to the target's onClick through a debouncing listener.
 * unbind clears those fields and the click listener so the binding stops referring to the target.
 */
package com.didi.soda.merchant.business.dishes.main.category;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;

public class StockCategoryView_ViewBinding<T extends StockCategoryView> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener from the same button it was set on.
     */
    private View viewCategoryLayer;

    public StockCategoryView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mStockTabLayout = Utils.findRequiredViewAsType(source, R.id.merchant_stock_tl_category, "field 'mStockTabLayout'", MerchantTabLayout.class);
        // The same view is found once and used both for the mBtnEditCate field and for the click
        // hook; the description string names both in lookup errors.
        View view = Utils.findRequiredView(source, R.id.merchant_stock_btn_category_layer, "field 'mBtnEditCate' and method 'onClick'");
        target.mBtnEditCate = Utils.castView(view, R.id.merchant_stock_btn_category_layer, "field 'mBtnEditCate'", ImageButton.class);
        viewCategoryLayer = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.merchant_stock_category_pv_loading, "field 'mLoadingView'", PageLoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind returns here because the first one set target to null.
        if (target == null) {
            return;
        }
        target.mStockTabLayout = null;
        target.mBtnEditCate = null;
        target.mLoadingView = null;
        viewCategoryLayer.setOnClickListener(null);
        viewCategoryLayer = null;
        this.target = null;
    }
}
