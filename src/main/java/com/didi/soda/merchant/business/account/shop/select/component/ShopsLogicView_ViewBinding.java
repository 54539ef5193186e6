/*
 * Assigns ShopsLogicView.mRecyclerView from the view with id merchant_rv_common_recycle_view, and
 * ButterKnife fails if that view is absent or not a SodaRecyclerView. unbind clears the field and
 * the target, and returns early if already unbound.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class ShopsLogicView_ViewBinding<T extends ShopsLogicView> implements Unbinder {

    protected T target;


    public ShopsLogicView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.merchant_rv_common_recycle_view, "field 'mRecyclerView'", SodaRecyclerView.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.mRecyclerView = null;
        target = null;
    }
}
