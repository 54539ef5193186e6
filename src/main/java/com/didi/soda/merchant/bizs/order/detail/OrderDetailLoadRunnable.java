/*
 * Runnable that reports a load failure to its presenter through onLoadError each time it runs.
 */
package com.didi.soda.merchant.bizs.order.detail;

final class OrderDetailLoadRunnable implements Runnable {

    private final OrderDetailPresenter presenter;

    OrderDetailLoadRunnable(OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.onLoadError();
    }

}
