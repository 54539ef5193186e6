/*
 * Adapts MonitorCenter's DebugLoger callbacks to a Logger2 tagged MerchantMonitor, passing debug,
 * info and error messages, and the error's Throwable, straight through at the same level.
 */
package com.didi.soda.merchant.function.monitor;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.monitor.MonitorCenter;
import com.didi.sdk.logging.Logger2;

public class MerchantMonitorLogger implements MonitorCenter.DebugLoger {
    private Logger2 logger = LoggerProvider.getLogger("MerchantMonitor");

    @Override
    public void debug(String s) {
        logger.debug(s);
    }

    @Override
    public void info(String s) {
        logger.info(s);
    }

    @Override
    public void error(String s, Throwable throwable) {
        logger.error(s, throwable);
    }
}
