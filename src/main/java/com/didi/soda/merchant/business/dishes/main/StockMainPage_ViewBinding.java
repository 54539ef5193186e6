/*
 * Wires StockMainPage's three FrameLayout fields to their views in the page layout when built, and
 * clears them on unbind.
 */
package com.didi.soda.merchant.business.dishes.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class StockMainPage_ViewBinding<T extends StockMainPage> implements Unbinder {
    protected T target;

    public StockMainPage_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup requires the view to exist with the given type, and the quoted field name
        // identifies the field if it does not.
        target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_fl_cate, "field 'mTabContainer'", FrameLayout.class);
        target.mListContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_list, "field 'mListContainer'", FrameLayout.class);
        target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_fl_pop_container, "field 'mPopupContainer'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Repeated unbind calls do nothing once target has been cleared.
        if (target == null) {
            return;
        }
        target.mTabContainer = null;
        target.mListContainer = null;
        target.mPopupContainer = null;
        target = null;
    }
}
