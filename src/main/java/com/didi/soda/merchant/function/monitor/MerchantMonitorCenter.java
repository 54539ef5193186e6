/*
 * Provides the app-wide MonitorCenter specialised for merchant snapshots and sources. Its only
 * customisation creates the current and last snapshots as MerchantStatusInfo, so the snapshots it
 * holds carry the merchant and Bluetooth status fields.
 */
package com.didi.soda.merchant.function.monitor;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.monitor.MonitorCenter;
import com.didi.sdk.logging.Logger2;

public class MerchantMonitorCenter extends MonitorCenter<MerchantStatusInfo, MerchantStatusSource> {

    private Logger2 logger = LoggerProvider.getLogger("MerchantMonitorCenter");

    /**
     * Holder-class singleton: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that happen once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final MerchantMonitorCenter INSTANCE = new MerchantMonitorCenter();
    }


    public static MerchantMonitorCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MerchantMonitorCenter() {
    }

    /**
     * Both snapshot fields start as fresh MerchantStatusInfo objects with merchant and Bluetooth
     * status 0.
     */
    @Override
    protected void initSnapshots() {
        current = new MerchantStatusInfo();
        last = new MerchantStatusInfo();
    }

}
