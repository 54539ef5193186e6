/*
 * Shows the order search results list and opens an order's detail page when its row is tapped. It
 * registers the header and order row binders, passing itself as the source of the search key for
 * highlighting. Tapping a row hides the keyboard, records a click event, and routes to
 * "/orderDetail" with the order id.
 */
package com.didi.soda.merchant.business.order.search.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.common.component.search.result.SearchResultView;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.router.Router;

public class OrderSearchResultView extends SearchResultView {

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is true, so the inflated layout is added to the given container right away.
        return inflater.inflate(R.layout.merchant_component_order_search_result, viewGroup, true);
    }

    @Override
    protected void initBinders() {
        // The two binders accept different orderIndex ranges, so each OrderV2 row matches one of
        // them.
        registerBinder(new OrderSearchHeadBinder(this));
        registerBinder(new OrderSearchBinder(this));
    }

    @Override
    public void onItemClick(Object itemData, View view) {
        // The header placeholder is also an OrderV2, so this cast and the open below run for any
        // tapped row.
        OrderV2 order = (OrderV2) itemData;
        openOrderDetail(order, view);
    }

    public void openOrderDetail(OrderV2 order, View rootView) {

        // The keyboard is hidden before leaving the page.
        KeyboardUtil.hideKeyboard(rootView);

        MerchantEventTracker.create("soda_b_x_orderlist_detail_ck")
            .addParam("order_id", order.orderId)
            .addParam("order_channel", 3)
            .track();

        // The detail page receives only the order id under the "orderId" key.
        Router.request()
            .path("/orderDetail")
            .putString("orderId", order.orderId)
            .open();
    }
}
