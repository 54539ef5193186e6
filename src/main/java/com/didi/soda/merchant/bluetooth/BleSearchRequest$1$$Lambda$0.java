/*
 * Runnable that, when run, passes one captured ScanResult to handleScanResult on the captured
 * BleSearchRequest$1 instance.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.le.ScanResult;

final class BleSearchRequest$1$$Lambda$0 implements Runnable {
    private final BleSearchRequest$1 arg$1;
    private final ScanResult arg$2;

    BleSearchRequest$1$$Lambda$0(BleSearchRequest$1 callback, ScanResult result) {
        this.arg$1 = callback;
        this.arg$2 = result;
    }

    @Override
    public void run() {
        this.arg$1.handleScanResult(this.arg$2);
    }
}
