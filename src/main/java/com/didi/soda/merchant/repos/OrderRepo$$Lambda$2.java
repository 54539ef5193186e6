/*
 * A Consumer that holds an OrderRepo and a string fixed at construction and passes that string
 * together with each received item, uncast, to handleResult; exceptions from handleResult
 * propagate out of accept.
 */
package com.didi.soda.merchant.repos;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final class OrderRepo$$Lambda$2 implements Consumer {
    private final OrderRepo arg$1;
    private final String arg$2;

    OrderRepo$$Lambda$2(OrderRepo orderRepo, String str) {
        this.arg$1 = orderRepo;
        this.arg$2 = str;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handleResult(this.arg$2, obj);
    }
}
