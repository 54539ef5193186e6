package com.didi.app.nova.foundation.logging;

import com.didi.sdk.logging.Logger2;

/**
 * A tagged logger for the foundation's own messages; it writes through LoggerProvider.
 */
public final class Logger {

    private final Logger2 delegate;

    private Logger(String tag) {
        this.delegate = LoggerProvider.getLogger(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void log(String message) {
        delegate.info(message);
    }
}
