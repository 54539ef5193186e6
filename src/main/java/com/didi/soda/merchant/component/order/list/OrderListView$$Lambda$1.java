/*
 * A stateless RxJava Consumer that casts each value to Runnable and runs it at once on the calling
 * thread. One shared $instance serves every use.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final class OrderListView$$Lambda$1 implements Consumer {
    static final Consumer $instance = new OrderListView$$Lambda$1();

    private OrderListView$$Lambda$1() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) {
        ((Runnable)obj).run();
    }
}
