/*
 * Connects the DiscountView's recycler field to the inflated layout and clears it again. The
 * constructor looks up the srv_discount view and fails when it is missing or has the wrong type.
 * unbind drops both the field and the stored target, so a second call finds target null and
 * throws.
 */
package com.didi.soda.merchant.business.operation.self.discount.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ListDiscountPage$DiscountView_ViewBinding<T extends ListDiscountPage.DiscountView> implements
        Unbinder {
    protected T target;

    public ListDiscountPage$DiscountView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_discount, "field 'mRecyclerView'",
                SodaRecyclerView.class);
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }
}
