/*
 * Wraps a RecycleBinPresenter as a Runnable whose run calls that presenter's reload, so a reload
 * can be posted wherever a Runnable is accepted.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

final /* synthetic */ class RecycleBinPresenter$$Lambda$0 implements Runnable {

    private final RecycleBinPresenter arg$1;

    RecycleBinPresenter$$Lambda$0(RecycleBinPresenter recycleBinPresenter) {
        this.arg$1 = recycleBinPresenter;
    }

    @Override
    public void run() {
        this.arg$1.reload();
    }
}
