/*
 * Runnable that SplashActivity posts with a delay; when run, it calls requestPermissions on the
 * activity passed to its constructor.
 */
package com.didi.soda.merchant.app;

import com.didi.hotpatch.Hack;

final class SplashActivity$$Lambda$0 implements Runnable {
    /**
     * Holds the activity until the post runs, so a pending post keeps it reachable.
     */
    private final SplashActivity arg$1;

    SplashActivity$$Lambda$0(SplashActivity splashActivity) {
        this.arg$1 = splashActivity;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void run() {
        this.arg$1.requestPermissions();
    }
}
