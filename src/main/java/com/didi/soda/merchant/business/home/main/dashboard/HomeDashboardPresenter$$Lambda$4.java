/*
 * Success callback for closeShop. It captures the presenter and the same OrderRepo instance that
 * made the call, so onRestButtonClicked checks that instance's ongoing orders without fetching the
 * repo again.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;

final class HomeDashboardPresenter$$Lambda$4 implements Runnable {
    private final HomeDashboardPresenter arg$1;
    private final OrderRepo arg$2;

    HomeDashboardPresenter$$Lambda$4(HomeDashboardPresenter presenter, OrderRepo orderRepo) {
        arg$1 = presenter;
        arg$2 = orderRepo;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run() {
        arg$1.onRestButtonClicked(arg$2);
    }
}
