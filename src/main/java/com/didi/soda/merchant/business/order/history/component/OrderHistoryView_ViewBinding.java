/*
 * Connects OrderHistoryView's four @BindView fields to the inflated layout. The constructor finds
 * each ID in source and assigns the view, and ButterKnife's findRequiredViewAsType throws if a
 * view is missing or of another type. unbind only drops the target reference.
 */
package com.didi.soda.merchant.business.order.history.component;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;

public class OrderHistoryView_ViewBinding<T extends OrderHistoryView> implements Unbinder {

    protected T target;

    public OrderHistoryView_ViewBinding(T target, View source) {
        this.target = target;

        target.mOrderHistoryTl = Utils.findRequiredViewAsType(source, R.id.tl_order_history_category, "field 'mOrderHistoryTl'", MerchantTabLayout.class);
        target.mOrderHistorySrv = Utils.findRequiredViewAsType(source, R.id.srv_order_history, "field 'mOrderHistorySrv'", SodaRecyclerView.class);
        target.mOrderHistoryPlv = Utils.findRequiredViewAsType(source, R.id.plv_order_history, "field 'mOrderHistoryPlv'", PageLoadingView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null; the view fields on the target are
        // left as they were.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
