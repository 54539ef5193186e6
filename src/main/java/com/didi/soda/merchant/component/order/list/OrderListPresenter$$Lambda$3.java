/*
 * Adapts OrderListPresenter.onTimeoutChecked to an RxJava Consumer. Each Boolean that gets past
 * the filter is handed to the presenter, which opens the keep-alive dialog.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final class OrderListPresenter$$Lambda$3 implements Consumer {
    private final OrderListPresenter arg$1;

    OrderListPresenter$$Lambda$3(OrderListPresenter orderListPresenter) {
        this.arg$1 = orderListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onTimeoutChecked((Boolean)obj);
    }
}
