/*
 * Binds the rule view's recycler field to the view with id srv_discount_rule under a source view,
 * and clears that field again on unbind.
 */
package com.didi.soda.merchant.business.operation.self.discount.create;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class NewDiscountPage$DiscountRuleView_ViewBinding<T extends NewDiscountPage.DiscountRuleView> implements Unbinder {
    protected T target;
    public NewDiscountPage$DiscountRuleView_ViewBinding(T target, View source) {
        this.target = target;
        // ButterKnife throws if no view with this id exists under source, so the component root
        // must contain the recycler.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_discount_rule, "field 'mRecyclerView'", SodaRecyclerView.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
    /**
     * Unbinding works once: it nulls target, so a second call finds null and throws
     * IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        this.target = null;
    }
}
