/*
 * A Consumer that casts each received object to a Runnable and runs it on the calling thread; its
 * one stateless instance is shared through $instance.
 */
package com.didi.soda.merchant.business.home.main.list;

import io.reactivex.functions.Consumer;

final class HomeListView$$Lambda$1 implements Consumer {
    static final Consumer $instance = new HomeListView$$Lambda$1();

    private HomeListView$$Lambda$1() {
    }

    @Override
    public void accept(Object obj) {
        ((Runnable) obj).run();
    }
}
