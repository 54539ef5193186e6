/*
 * A Runnable holding one OrderRepo and one OrderEntity fixed at construction; run passes that
 * entity to processOrder on whichever thread executes it, once per run call.
 */
package com.didi.soda.merchant.repos;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.entities.OrderEntity;

final class OrderRepo$$Lambda$4 implements Runnable {
    private final OrderRepo arg$1;
    private final OrderEntity arg$2;

    OrderRepo$$Lambda$4(OrderRepo orderRepo, OrderEntity orderEntity) {
        this.arg$1 = orderRepo;
        this.arg$2 = orderEntity;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void run() {
        this.arg$1.processOrder(this.arg$2);
    }
}
