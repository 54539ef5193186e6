/*
 * Binds StockCategoryView's annotated fields to views in the inflated layout and connects its four
 * buttons to the view's onClick. The constructor looks up each required view by ID and casts it to
 * its field type. It keeps the four clickable views so that unbind can detach their listeners.
 * unbind nulls every bound field, removes those listeners and clears the target, so a second call
 * throws.
 */
package com.didi.soda.merchant.component.stock.main.category;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.listview.DragListView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.merchant.widget.tablayout.MerchantTabLayout;

public class StockCategoryView_ViewBinding<T extends StockCategoryView> implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * Clickable views are kept only so unbind can remove their listeners.
     */
    private View categoryLayerView;

    private View sortView;

    private View createView;

    private View completeView;

    public StockCategoryView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the ID is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mStockTabLayout = Utils.findRequiredViewAsType(source, R.id.merchant_stock_tl_category, "field 'mStockTabLayout'", MerchantTabLayout.class);
        // Clickable views are found as plain View and then cast for the field, so the same
        // instance serves as both the field and the listener owner.
        View view = Utils.findRequiredView(source, R.id.merchant_stock_btn_category_layer, "field 'mBtnEditCate' and method 'onClick'");
        target.mBtnEditCate = Utils.castView(view, R.id.merchant_stock_btn_category_layer, "field 'mBtnEditCate'", ImageButton.class);
        categoryLayerView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
        // reach onClick once; every button forwards to the same onClick, which switches on the
        // view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.merchant_stock_tv_category, "field 'mTvTitle'", TextView.class);
        target.mFlCategory = Utils.findRequiredViewAsType(source, R.id.merchant_stock_layout_category_edition, "field 'mFlCategory'", FrameLayout.class);
        target.mCateList = Utils.findRequiredViewAsType(source, R.id.merchant_stock_lv_stock_list, "field 'mCateList'", DragListView.class);
        View viewSort = Utils.findRequiredView(source, R.id.merchant_stock_btn_sort, "field 'mBtnSort' and method 'onClick'");
        target.mBtnSort = Utils.castView(viewSort, R.id.merchant_stock_btn_sort, "field 'mBtnSort'", Button.class);
        sortView = viewSort;
        viewSort.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View viewCreate = Utils.findRequiredView(source, R.id.merchant_stock_btn_create, "field 'mBtnCreate' and method 'onClick'");
        target.mBtnCreate = Utils.castView(viewCreate, R.id.merchant_stock_btn_create, "field 'mBtnCreate'", Button.class);
        createView = viewCreate;
        viewCreate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View complete = Utils.findRequiredView(source, R.id.merchant_stock_btn_complete, "field 'mBtnComplete' and method 'onClick'");
        target.mBtnComplete = Utils.castView(complete, R.id.merchant_stock_btn_complete, "field 'mBtnComplete'", Button.class);
        completeView = complete;
        complete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mCateEmptyLayout = Utils.findRequiredViewAsType(source, R.id.merchant_stock_cl_empty_layout, "field 'mCateEmptyLayout'", ConstraintLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.merchant_stock_category_pv_loading, "field 'mLoadingView'", PageLoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mStockTabLayout = null;
        target.mBtnEditCate = null;
        target.mTvTitle = null;
        target.mFlCategory = null;
        target.mCateList = null;
        target.mBtnSort = null;
        target.mBtnCreate = null;
        target.mBtnComplete = null;
        target.mCateEmptyLayout = null;
        target.mLoadingView = null;

        // Removing the listeners stops these views from holding the target through the anonymous
        // listener classes.
        categoryLayerView.setOnClickListener(null);
        categoryLayerView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        createView.setOnClickListener(null);
        createView = null;
        completeView.setOnClickListener(null);
        completeView = null;

        this.target = null;
    }
}
