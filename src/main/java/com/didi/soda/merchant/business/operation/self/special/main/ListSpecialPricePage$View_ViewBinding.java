/*
 * Puts the recycler view of a ListSpecialPricePage.View into its field. The constructor looks up
 * R.id.rv_1 in the given view and fails if that view is missing or is not a SodaRecyclerView.
 * unbind clears the field and drops the target, so calling unbind a second time throws.
 */
package com.didi.soda.merchant.business.operation.self.special.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class ListSpecialPricePage$View_ViewBinding<T extends ListSpecialPricePage.View> implements Unbinder {
    protected T target;

    public ListSpecialPricePage$View_ViewBinding(T target, View view) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_1, "field 'mRecyclerView'", SodaRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        this.target = null;
    }
}
