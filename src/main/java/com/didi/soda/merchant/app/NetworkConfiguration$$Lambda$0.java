/*
 * Adapts the network layer's statistics callback to NetworkStatistics. The one shared instance
 * forwards every StatisticalContext it receives to NetworkStatistics.report, unchanged and
 * unfiltered.
 */
package com.didi.soda.merchant.app;

import com.didi.hotpatch.Hack;

import fensalia.StatisticalCallback;
import fensalia.StatisticalContext;

final class NetworkConfiguration$$Lambda$0 implements StatisticalCallback {

    /**
     * Stateless and shared; the private constructor means callers reuse this object rather than
     * creating new ones.
     */
    static final StatisticalCallback $instance = new NetworkConfiguration$$Lambda$0();

    private NetworkConfiguration$$Lambda$0() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onStatisticalDataCallback(StatisticalContext statisticalContext) {
        NetworkStatistics.report(statisticalContext);
    }
}
