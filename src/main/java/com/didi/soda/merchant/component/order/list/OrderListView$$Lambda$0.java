/*
 * Adapts OrderListView.createTickTask to an RxJava Function. Each value is cast to Long, passed to
 * the view held in arg$1, and the view's result becomes the mapped value.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Function;

final class OrderListView$$Lambda$0 implements Function {
    private final OrderListView arg$1;

    OrderListView$$Lambda$0(OrderListView orderListView) {
        this.arg$1 = orderListView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return this.arg$1.createTickTask((Long)obj);
    }
}
