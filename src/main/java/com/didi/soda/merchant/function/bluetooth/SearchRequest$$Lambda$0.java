/*
 * A Runnable that keeps a SearchRequest and stops its scan by calling stopScan when run.
 */
package com.didi.soda.merchant.function.bluetooth;

final /* synthetic */ class SearchRequest$$Lambda$0 implements Runnable {

    private final SearchRequest request;

    SearchRequest$$Lambda$0(SearchRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.stopScan();
    }
}
