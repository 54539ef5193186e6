// Stand-in for com.didi.sdk.logging.LoggerFactory2: Logger2 instances that write to android.util.Log.
package com.didi.sdk.logging;

public final class LoggerFactory2 {

    private LoggerFactory2() {
    }

    public static Logger2 getLogger(String name) {
        return new AndroidLogger(name);
    }
}
