/*
 * Redeclares seven of BaseNullLogger's no-op methods with empty bodies. SofaLoggerAdapter extends
 * it and overrides exactly those seven, while the Map overloads and log stay silent from the base.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;

/**
 * A logger that does nothing.
 */
class NullLogger extends BaseNullLogger {

    NullLogger() {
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

    @Override
    public void error(String message, Throwable throwable) {}

    @Override
    public void info(String message, Object... payload) {}

    @Override
    public void debug(String message, Object... payload) {}

    @Override
    public void warn(String message, Throwable throwable) {}

    @Override
    public void trace(String message, Object... payload) {}
}
