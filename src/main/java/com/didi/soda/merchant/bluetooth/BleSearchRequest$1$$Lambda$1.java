/*
 * Runnable that, when run, hands a captured list of scan results to handleBatchScanResults on the
 * captured BleSearchRequest$1 instance.
 */
package com.didi.soda.merchant.bluetooth;

import java.util.List;

final class BleSearchRequest$1$$Lambda$1 implements Runnable {
    private final BleSearchRequest$1 arg$1;
    private final List arg$2;

    BleSearchRequest$1$$Lambda$1(BleSearchRequest$1 callback, List results) {
        this.arg$1 = callback;
        this.arg$2 = results;
    }

    @Override
    public void run() {
        this.arg$1.handleBatchScanResults(this.arg$2);
    }
}
