/*
 * Runnable that calls loadData on the captured RecycleBinPresenter each time it runs, so the load
 * can be handed over as a plain callback.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

final class RecycleBinPresenter$$Lambda$0 implements Runnable {
    private final RecycleBinPresenter arg$1;

    RecycleBinPresenter$$Lambda$0(RecycleBinPresenter recycleBinPresenter) {
        this.arg$1 = recycleBinPresenter;
    }

    @Override
    public void run() {
        this.arg$1.loadData();
    }
}
