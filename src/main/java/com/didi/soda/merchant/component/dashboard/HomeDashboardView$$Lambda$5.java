/*
 * Stateless Runnable shared through the static $instance. When run, it calls the static
 * HomeDashboardView.resetDashboard and touches no instance state.
 */
package com.didi.soda.merchant.component.dashboard;

final /* synthetic */ class HomeDashboardView$$Lambda$5 implements Runnable {
    static final Runnable $instance = new HomeDashboardView$$Lambda$5();

    private HomeDashboardView$$Lambda$5() {
    }

    @Override
    public void run() {
        HomeDashboardView.resetDashboard();
    }
}
