/*
 * A Consumer bound to one OrderRepo that casts each received item to DashboardEntity and passes it
 * to handleDashboard; another type throws ClassCastException, and handler exceptions propagate out
 * of accept.
 */
package com.didi.soda.merchant.repos;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.entities.DashboardEntity;

import io.reactivex.functions.Consumer;

final class OrderRepo$$Lambda$3 implements Consumer {
    private final OrderRepo arg$1;

    OrderRepo$$Lambda$3(OrderRepo orderRepo) {
        this.arg$1 = orderRepo;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handleDashboard((DashboardEntity) obj);
    }
}
