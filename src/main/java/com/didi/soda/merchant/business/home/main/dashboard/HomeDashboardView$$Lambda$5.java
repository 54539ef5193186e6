package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;

/**
 * The listener is stateless, so a single shared $instance runs the static trackCallBdClick.
 */
final class HomeDashboardView$$Lambda$5 implements Runnable {
    static final Runnable $instance = new HomeDashboardView$$Lambda$5();

    private HomeDashboardView$$Lambda$5() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run() {
        HomeDashboardView.trackCallBdClick();
    }
}
