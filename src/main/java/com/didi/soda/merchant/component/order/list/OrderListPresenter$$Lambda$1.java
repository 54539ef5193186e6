/*
 * Adapts OrderListPresenter.hasAcceptFailedOrder to an RxJava Function. The presenter's Boolean
 * result for each order list becomes the mapped value of the stream.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Function;

import java.util.List;

final class OrderListPresenter$$Lambda$1 implements Function {
    private final OrderListPresenter arg$1;

    OrderListPresenter$$Lambda$1(OrderListPresenter orderListPresenter) {
        this.arg$1 = orderListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Any exception from the scan reaches the stream as an error.
        return this.arg$1.hasAcceptFailedOrder((List)obj);
    }
}
