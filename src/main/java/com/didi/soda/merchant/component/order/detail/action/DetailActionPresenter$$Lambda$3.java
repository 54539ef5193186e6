/*
 * Runnable that calls the presenter's `handleConfirmFinish` each time it runs, holding only the
 * presenter reference.
 */
package com.didi.soda.merchant.component.order.detail.action;

final /* synthetic */ class DetailActionPresenter$$Lambda$3 implements Runnable {
    private final DetailActionPresenter arg$1;

    DetailActionPresenter$$Lambda$3(DetailActionPresenter detailActionPresenter) {
        this.arg$1 = detailActionPresenter;
    }

    @Override
    public void run() {
        this.arg$1.handleConfirmFinish();
    }
}
