/*
 * Runnable that calls stopSearch on the captured SearchRequest each time it runs.
 */
package com.didi.soda.merchant.bluetooth;

final class SearchRequest$$Lambda$0 implements Runnable {
    private final SearchRequest arg$1;

    SearchRequest$$Lambda$0(SearchRequest request) {
        this.arg$1 = request;
    }

    @Override
    public void run() {
        this.arg$1.stopSearch();
    }
}
