/*
 * Consumer bound to one view and one `Order.OrderAction` at creation. Each received item is
 * forwarded with that action to `onActionClick`, so every action needs its own instance.
 */
package com.didi.soda.merchant.component.order.detail.action;

import com.didi.soda.merchant.model.Order;

import io.reactivex.functions.Consumer;

final /* synthetic */ class DetailActionView$$Lambda$0 implements Consumer {
    private final DetailActionView arg$1;
    private final Order.OrderAction arg$2;

    DetailActionView$$Lambda$0(DetailActionView detailActionView, Order.OrderAction orderAction) {
        this.arg$1 = detailActionView;
        this.arg$2 = orderAction;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onActionClick(this.arg$2, obj);
    }
}
