/*
 * Fills the three container fields of StockMainPage from the source view by resource id and clears
 * them again on unbind. Because unbind nulls target, it may run only once; a second call throws
 * IllegalStateException.
 */
package com.didi.soda.merchant.bizs.stock.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class StockMainPage_ViewBinding<T extends StockMainPage> implements Unbinder {
    protected T target;

    public StockMainPage_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a FrameLayout;
        // the quoted string names the field in that error.
        target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_fl_cate, "field 'mTabContainer'", FrameLayout.class);
        target.mListContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_list, "field 'mListContainer'", FrameLayout.class);
        target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.merchant_stock_fl_pop_container, "field 'mPopupContainer'", FrameLayout.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabContainer = null;
        target.mListContainer = null;
        target.mPopupContainer = null;

        // Clearing target makes any later unbind call hit the exception above.
        this.target = null;
    }
}
