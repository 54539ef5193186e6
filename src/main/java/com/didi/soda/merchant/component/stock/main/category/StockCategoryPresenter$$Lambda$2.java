/*
 * Runnable that calls onDelayedTask on the presenter it was built with, once each time it is run.
 */
package com.didi.soda.merchant.component.stock.main.category;

final class StockCategoryPresenter$$Lambda$2 implements Runnable {
    private final StockCategoryPresenter arg$1;

    StockCategoryPresenter$$Lambda$2(StockCategoryPresenter stockCategoryPresenter) {
        this.arg$1 = stockCategoryPresenter;
    }

    @Override
    public void run() {
        this.arg$1.onDelayedTask();
    }
}
