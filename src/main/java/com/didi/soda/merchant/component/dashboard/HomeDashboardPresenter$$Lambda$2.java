/*
 * Runnable that, each time it runs, calls onRefreshComplete on the single presenter captured at
 * construction.
 */
package com.didi.soda.merchant.component.dashboard;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$2 implements Runnable {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$2(HomeDashboardPresenter homeDashboardPresenter) {
        this.arg$1 = homeDashboardPresenter;
    }

    @Override
    public void run() {
        this.arg$1.onRefreshComplete();
    }
}
