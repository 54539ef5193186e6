/*
 * A Consumer bound to one HomeListPresenter that casts each received value to a List and passes it
 * to onOrdersLoaded.
 */
package com.didi.soda.merchant.business.home.main.list;

import io.reactivex.functions.Consumer;

import java.util.List;

final class HomeListPresenter$$Lambda$0 implements Consumer {
    private final HomeListPresenter arg$1;

    HomeListPresenter$$Lambda$0(HomeListPresenter $this) {
        this.arg$1 = $this;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onOrdersLoaded((List) obj);
    }
}
