// Stand-in for com.didi.sdk.logging.LoggerFactory: loggers that write to android.util.Log.
package com.didi.sdk.logging;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return LoggerFactory2.getLogger(name);
    }
}
