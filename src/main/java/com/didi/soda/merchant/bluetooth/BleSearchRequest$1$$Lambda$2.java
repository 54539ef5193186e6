/*
 * Runnable that, when run, passes a captured scan error code to handleScanFailed on the captured
 * BleSearchRequest$1 instance.
 */
package com.didi.soda.merchant.bluetooth;

final class BleSearchRequest$1$$Lambda$2 implements Runnable {
    private final BleSearchRequest$1 arg$1;
    private final int arg$2;

    BleSearchRequest$1$$Lambda$2(BleSearchRequest$1 callback, int errorCode) {
        this.arg$1 = callback;
        this.arg$2 = errorCode;
    }

    @Override
    public void run() {
        this.arg$1.handleScanFailed(this.arg$2);
    }
}
