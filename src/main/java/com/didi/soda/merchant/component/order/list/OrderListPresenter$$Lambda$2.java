/*
 * A stateless RxJava Predicate that forwards each value, cast to Boolean, to the static
 * OrderListPresenter.isTrue. Only true values pass, and a single shared $instance serves every
 * use.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Predicate;

final class OrderListPresenter$$Lambda$2 implements Predicate {
    static final Predicate $instance = new OrderListPresenter$$Lambda$2();

    private OrderListPresenter$$Lambda$2() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean test(Object obj) throws Exception {
        return OrderListPresenter.isTrue((Boolean)obj);
    }
}
