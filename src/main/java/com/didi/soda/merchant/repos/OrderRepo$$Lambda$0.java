/*
 * A Consumer that holds an OrderRepo and a ScopeContext fixed at construction; each received item
 * is cast to OrderEntity and passed with that context to handleOrder. Another item type throws
 * ClassCastException, and exceptions from handleOrder propagate out of accept.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.entities.OrderEntity;

import io.reactivex.functions.Consumer;

final class OrderRepo$$Lambda$0 implements Consumer {
    private final OrderRepo arg$1;
    private final ScopeContext arg$2;

    OrderRepo$$Lambda$0(OrderRepo orderRepo, ScopeContext scopeContext) {
        this.arg$1 = orderRepo;
        this.arg$2 = scopeContext;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handleOrder(this.arg$2, (OrderEntity) obj);
    }
}
