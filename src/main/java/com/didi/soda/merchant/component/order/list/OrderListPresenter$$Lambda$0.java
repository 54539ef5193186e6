/*
 * Adapts OrderListPresenter.onOrdersLoaded to an RxJava Consumer. Each value it receives is cast
 * to a List and passed to the presenter held in arg$1.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

import java.util.List;

final class OrderListPresenter$$Lambda$0 implements Consumer {
    private final OrderListPresenter arg$1;

    OrderListPresenter$$Lambda$0(OrderListPresenter orderListPresenter) {
        this.arg$1 = orderListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) {
        // A value that is not a List fails here with a ClassCastException.
        this.arg$1.onOrdersLoaded((List)obj);
    }
}
