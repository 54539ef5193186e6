// Stand-in for com.didi.sdk.logging.AbstractLogger: a named logger base.
package com.didi.sdk.logging;

public abstract class AbstractLogger implements Logger2 {

    private final String name;

    protected AbstractLogger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A plain log line is an info message. */
    @Override
    public void log(String message, Object... payload) {
        info(message, payload);
    }
}
