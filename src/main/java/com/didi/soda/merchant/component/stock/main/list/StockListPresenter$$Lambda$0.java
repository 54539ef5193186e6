/*
 * RxJava consumer that hands each emitted value, cast to List, to its presenter's onItemsLoaded. A
 * value of another type throws ClassCastException from accept.
 */
package com.didi.soda.merchant.component.stock.main.list;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

import java.util.List;

final /* synthetic */ class StockListPresenter$$Lambda$0 implements Consumer {
    private final StockListPresenter arg$1;

    StockListPresenter$$Lambda$0(StockListPresenter stockListPresenter) {
        this.arg$1 = stockListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onItemsLoaded((List) obj);
    }
}
