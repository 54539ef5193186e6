/*
 * Implements each Logger2 method shown with an empty body, so every call is discarded with no
 * output and no exception. It is package-private and serves as the base of NullLogger.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;

import java.util.Map;

/**
 * The base null logger.
 */
class BaseNullLogger implements Logger2 {

    BaseNullLogger() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void error(String message, Object... payload) {}

    @Override
    public void warn(String message, Object... payload) {}

    /**
     * NullLogger does not redeclare the Map overloads or log, so SofaLoggerAdapter inherits these
     * silent versions and drops such calls.
     */
    @Override
    public void error(String message, Map<?, ?> mdcMap) {}

    @Override
    public void log(String message, Object... payload) {}

    @Override
    public void error(String message, Throwable throwable) {}

    @Override
    public void info(String message, Object... payload) {}

    @Override
    public void warn(String message, Map<?, ?> mdcMap) {}

    @Override
    public void debug(String message, Object... payload) {}

    @Override
    public void warn(String message, Throwable throwable) {}

    @Override
    public void trace(String message, Object... payload) {}

    @Override
    public void info(String message, Map<?, ?> mdcMap) {}
}
