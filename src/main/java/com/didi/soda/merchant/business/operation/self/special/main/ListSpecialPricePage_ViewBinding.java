/*
 * Finds the page's empty-list hint and popup container by id in the given root view and stores
 * them in the page's fields, failing if either view is missing or has another type. unbind clears
 * both fields and drops the target, so calling it twice throws IllegalStateException.
 */
package com.didi.soda.merchant.business.operation.self.special.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class ListSpecialPricePage_ViewBinding<T extends ListSpecialPricePage> implements Unbinder {
    protected T target;

    public ListSpecialPricePage_ViewBinding(T target, View view) {
        this.target = target;
        target.mNoDiscountHintLL = Utils.findRequiredViewAsType(view, R.id.ll_no_discount_hint, "field 'mNoDiscountHintLL'", LinearLayout.class);
        target.mPopupContainer = Utils.findRequiredViewAsType(view, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNoDiscountHintLL = null;
        target.mPopupContainer = null;
        this.target = null;
    }
}
