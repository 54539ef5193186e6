/*
 * Runnable that calls the presenter's `handlePopupFinish` each time it runs; it keeps no state
 * besides the presenter.
 */
package com.didi.soda.merchant.component.order.detail.action;

final /* synthetic */ class DetailActionPresenter$$Lambda$6 implements Runnable {
    private final DetailActionPresenter arg$1;

    DetailActionPresenter$$Lambda$6(DetailActionPresenter detailActionPresenter) {
        this.arg$1 = detailActionPresenter;
    }

    @Override
    public void run() {
        this.arg$1.handlePopupFinish();
    }
}
