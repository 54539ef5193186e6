/*
 * A Runnable that keeps a LEConnectRequest and calls its reportCurrentDevice when run.
 */
package com.didi.soda.merchant.function.bluetooth;

final /* synthetic */ class LEConnectRequest$$Lambda$2 implements Runnable {

    private final LEConnectRequest request;

    LEConnectRequest$$Lambda$2(LEConnectRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.reportCurrentDevice();
    }
}
