/*
 * Runnable that calls stopDiscovery on the captured ClassicSearchRequest each time it runs.
 */
package com.didi.soda.merchant.bluetooth;

final class ClassicSearchRequest$$Lambda$0 implements Runnable {
    private final ClassicSearchRequest arg$1;

    ClassicSearchRequest$$Lambda$0(ClassicSearchRequest request) {
        this.arg$1 = request;
    }

    @Override
    public void run() {
        this.arg$1.stopDiscovery();
    }
}
