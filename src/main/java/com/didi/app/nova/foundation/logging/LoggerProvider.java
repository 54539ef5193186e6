/*
 * Chooses a logger by name. It returns the cached SofaLoggerAdapter when a LogConfig is available,
 * and otherwise a new DelegatingLogger around the LoggerFactory2 logger on each call.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.sdk.logging.LoggerFactory2;
import com.didi.sdk.logging.Logger2;

/**
 * The logger provider.
 */
public abstract class LoggerProvider {


    public static final Logger2 getLogger(Class<?> c) {
        // Uses the fully qualified class name as the logger name.
        return getLogger(c.getName());
    }


    public static final Logger2 getLogger(String name) {

        return LoggerManager.isConfigAvailable() ? LoggerCache.getLogger(name) : new
                DelegatingLogger(LoggerFactory2.getLogger(name), name);
    }
}
