/*
 * Adapts a `Consumer` callback to the presenter's `handleCancelReason`, casting each emitted item
 * to `OrderCancelReason`; an item of any other type throws `ClassCastException`.
 */
package com.didi.soda.merchant.component.order.detail.action;

import com.didi.soda.merchant.model.OrderCancelReason;

import io.reactivex.functions.Consumer;

final /* synthetic */ class DetailActionPresenter$$Lambda$0 implements Consumer {
    private final DetailActionPresenter arg$1;

    DetailActionPresenter$$Lambda$0(DetailActionPresenter detailActionPresenter) {
        this.arg$1 = detailActionPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handleCancelReason((OrderCancelReason) obj);
    }
}
