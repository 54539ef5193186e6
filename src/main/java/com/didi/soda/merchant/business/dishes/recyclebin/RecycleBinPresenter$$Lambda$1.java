/*
 * Adapts a RecycleBinPresenter to an RxJava Consumer. Each accepted value is cast to Boolean and
 * passed to the presenter's onStockChanged, so a value of any other type fails with
 * ClassCastException.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import io.reactivex.functions.Consumer;

final /* synthetic */ class RecycleBinPresenter$$Lambda$1 implements Consumer {

    private final RecycleBinPresenter arg$1;

    RecycleBinPresenter$$Lambda$1(RecycleBinPresenter recycleBinPresenter) {
        this.arg$1 = recycleBinPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onStockChanged((Boolean) obj);
    }
}
