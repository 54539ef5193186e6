/*
 * Runnable that captures a presenter and an OrderRepo at construction. Each run calls the
 * presenter's loadDashboard with that same repo, so repeated runs reuse one repository.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.soda.merchant.repos.OrderRepo;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$4 implements Runnable {
    private final HomeDashboardPresenter arg$1;
    private final OrderRepo arg$2;

    HomeDashboardPresenter$$Lambda$4(HomeDashboardPresenter homeDashboardPresenter, OrderRepo orderRepo) {
        this.arg$1 = homeDashboardPresenter;
        this.arg$2 = orderRepo;
    }

    @Override
    public void run() {
        this.arg$1.loadDashboard(this.arg$2);
    }
}
