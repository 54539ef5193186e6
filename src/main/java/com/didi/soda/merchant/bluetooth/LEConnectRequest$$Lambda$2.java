/*
 * Runnable that calls onTimeout on the captured LEConnectRequest each time it runs.
 */
package com.didi.soda.merchant.bluetooth;

final class LEConnectRequest$$Lambda$2 implements Runnable {
    private final LEConnectRequest arg$1;

    LEConnectRequest$$Lambda$2(LEConnectRequest request) {
        this.arg$1 = request;
    }

    @Override
    public void run() {
        this.arg$1.onTimeout();
    }
}
