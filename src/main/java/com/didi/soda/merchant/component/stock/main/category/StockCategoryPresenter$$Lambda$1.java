/*
 * Consumer that hands each emitted value, cast to Integer, to onResultCode of its presenter; a
 * non-Integer value fails before that call.
 */
package com.didi.soda.merchant.component.stock.main.category;

import io.reactivex.functions.Consumer;

final class StockCategoryPresenter$$Lambda$1 implements Consumer {
    private final StockCategoryPresenter arg$1;

    StockCategoryPresenter$$Lambda$1(StockCategoryPresenter stockCategoryPresenter) {
        this.arg$1 = stockCategoryPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onResultCode((Integer) obj);
    }
}
