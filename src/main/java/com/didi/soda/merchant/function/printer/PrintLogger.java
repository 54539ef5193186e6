package com.didi.soda.merchant.function.printer;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;

/**
 * Log of the ticket printing flow, under the "PrintLogger" tag.
 */
final class PrintLogger {
    private static final Logger2 LOGGER = LoggerProvider.getLogger("PrintLogger");

    private PrintLogger() {
    }

    static void info(String message) {
        LOGGER.info(message);
    }
}
