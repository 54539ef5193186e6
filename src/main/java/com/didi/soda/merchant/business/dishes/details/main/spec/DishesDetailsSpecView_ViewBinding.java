package com.didi.soda.merchant.business.dishes.details.main.spec;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.widget.DishesSpecificationLayout;

/**
 * Connects the spec view's two annotated fields to their layout views and clears them again on
 * unbind.
 */
public class DishesDetailsSpecView_ViewBinding<T extends DishesDetailsSpecView> implements Unbinder {

    protected T target;

    /**
     * Both lookups require the view to exist and be of the given type; the quoted field names
     * appear in the error when one is missing.
     */
    public DishesDetailsSpecView_ViewBinding(T target, View source) {
        this.target = target;
        target.mLayoutMulti = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ds_multi, "field 'mLayoutMulti'", DishesSpecificationLayout.class);
        target.mAddItem = Utils.findRequiredViewAsType(source, R.id.merchant_dishes_ll_add_item, "field 'mAddItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A repeated unbind finds target already null and returns without touching the fields.
        if (target == null) {
            return;
        }
        target.mLayoutMulti = null;
        target.mAddItem = null;
        target = null;
    }
}
