/*
 * Binds StockDetailsCategoryPage's two FrameLayouts and its create Button from the source view,
 * and routes debounced clicks on that button to createCategory. unbind nulls those fields and
 * removes the click listener. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.didi.soda.merchant.bizs.stock.details;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class StockDetailsCategoryPage_ViewBinding<T extends StockDetailsCategoryPage> implements Unbinder {
    protected T target;

    private View createView;

    public StockDetailsCategoryPage_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPopupContainer = Utils.a(source, R.id.merchant_stock_details_category_fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
        target.mCateContainer = Utils.a(source, R.id.merchant_stock_details_category_fl_content, "field 'mCateContainer'", FrameLayout.class);
        View view =
                Utils.a(source, R.id.merchant_stock_details_category_btn_create, "field 'mCreateCategory' and method 'createCategory'");
        target.mCreateCategory = Utils.b(view, R.id.merchant_stock_details_category_btn_create, "field 'mCreateCategory'", Button.class);
        // The button view is kept so unbind can detach its click listener.
        createView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createCategory();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPopupContainer = null;
        target.mCateContainer = null;
        target.mCreateCategory = null;

        createView.setOnClickListener(null);
        createView = null;

        // A null target marks the bindings as cleared, which the check at the top of unbind
        // depends on.
        this.target = null;
    }
}
