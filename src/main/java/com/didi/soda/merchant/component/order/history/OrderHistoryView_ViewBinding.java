/*
 * Assigns OrderHistoryView's four bound view fields from the inflated layout and clears them again
 * on unbind. unbind nulls every field and then its own target, so a second unbind throws.
 */
package com.didi.soda.merchant.component.order.history;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.merchant.widget.tablayout.MerchantTabLayout;

public class OrderHistoryView_ViewBinding<T extends OrderHistoryView> implements Unbinder {
    protected T target;

    public OrderHistoryView_ViewBinding(T target, View source) {
        this.target = target;
        // Each required lookup fails at once, naming the field in its message, if the id is
        // missing or the view has another type.
        target.mOrderHistoryTl = Utils.findRequiredViewAsType(source, R.id.tl_order_history_category, "field 'mOrderHistoryTl'", MerchantTabLayout.class);
        target.mOrderHistorySrv = Utils.findRequiredViewAsType(source, R.id.srv_order_history, "field 'mOrderHistorySrv'", SodaRecyclerView.class);
        target.mOrderHistoryPlv = Utils.findRequiredViewAsType(source, R.id.plv_order_history, "field 'mOrderHistoryPlv'", PageLoadingView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, view code that touches these fields has to handle null, as hideLoading does.
        target.mOrderHistoryTl = null;
        target.mOrderHistorySrv = null;
        target.mOrderHistoryPlv = null;
        target.mEmptyView = null;
        this.target = null;
    }
}
