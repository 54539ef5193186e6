/*
 * A Runnable that keeps a ClassicSearchRequest and, when run, calls its notifyStopSearch.
 */
package com.didi.soda.merchant.function.bluetooth;

final /* synthetic */ class ClassicSearchRequest$$Lambda$0 implements Runnable {

    private final ClassicSearchRequest request;

    ClassicSearchRequest$$Lambda$0(ClassicSearchRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.notifyStopSearch();
    }
}
