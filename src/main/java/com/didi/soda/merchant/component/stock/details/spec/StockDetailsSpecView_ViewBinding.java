/*
 * Fills the spec view's two bound fields by looking up their ids in the inflated source view when
 * constructed, and clears them in unbind. unbind works once; the target reference is nulled at the
 * end, so a second call throws IllegalStateException.
 */
package com.didi.soda.merchant.component.stock.details.spec;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.stock.DishesSpecificationLayout;

public class StockDetailsSpecView_ViewBinding<T extends StockDetailsSpecView> implements Unbinder {
    protected T target;

    public StockDetailsSpecView_ViewBinding(T target, View source) {
        this.target = target;

        //noinspection Restricted
        target.mLayoutMulti = Utils.a(source, R.id.merchant_stock_ds_multi, "field 'mLayoutMulti'", DishesSpecificationLayout.class);
        target.mAddItem = Utils.a(source, R.id.merchant_stock_ll_add_item, "field 'mAddItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLayoutMulti = null;
        target.mAddItem = null;
        this.target = null;
    }
}
