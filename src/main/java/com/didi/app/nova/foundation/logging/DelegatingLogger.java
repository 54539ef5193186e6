/*
 * Wraps a Logger2 passed in at construction and forwards each call to it with the same arguments.
 * The name is passed only to AbstractLogger. LoggerProvider returns one of these, built around a
 * LoggerFactory2 logger, when no LogConfig is available.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Logger2;

import java.util.Map;

/**
 * The delegating logger.
 */
public class DelegatingLogger extends AbstractLogger {

    /**
     * Each method calls through this public field without a null check, so it must be non-null
     * whenever a log method runs.
     */
    public Logger2 delegate;

    public DelegatingLogger(Logger2 logger, String name) {
        super(name);
        delegate = logger;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void error(String message, Object... payload) {
        delegate.error(message, payload);
    }

    @Override
    public void warn(String message, Object... payload) {
        delegate.warn(message, payload);
    }

    @Override
    public void error(String message, Map<?, ?> mdcMap) {
        delegate.error(message, mdcMap);
    }

    @Override
    public void error(String message, Throwable t) {
        delegate.error(message, t);
    }

    @Override
    public void info(String message, Object... payload) {
        // Forwards to delegate.log rather than delegate.info, while the Map overload below goes to
        // delegate.info.
        delegate.log(message, payload);
    }

    @Override
    public void warn(String message, Map<?, ?> mdcMap) {
        delegate.warn(message, mdcMap);
    }

    @Override
    public void debug(String message, Object... payload) {
        delegate.debug(message, payload);
    }

    @Override
    public void warn(String message, Throwable t) {
        delegate.warn(message, t);
    }

    @Override
    public void trace(String message, Object... payload) {
        delegate.trace(message, payload);
    }

    @Override
    public void info(String message, Map<?, ?> mdcMap) {
        delegate.info(message, mdcMap);
    }
}
