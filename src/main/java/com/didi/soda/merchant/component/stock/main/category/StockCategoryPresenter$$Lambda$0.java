/*
 * Consumer that passes each emitted value, cast to List, to onCategoriesLoaded of the presenter it
 * was built with.
 */
package com.didi.soda.merchant.component.stock.main.category;

import io.reactivex.functions.Consumer;

import java.util.List;

final class StockCategoryPresenter$$Lambda$0 implements Consumer {
    private final StockCategoryPresenter arg$1;

    StockCategoryPresenter$$Lambda$0(StockCategoryPresenter stockCategoryPresenter) {
        this.arg$1 = stockCategoryPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The list's element type is not checked here; only the List cast can fail.
        this.arg$1.onCategoriesLoaded((List) obj);
    }
}
