/* Stand-in for the upgrade SDK's logger (com.didi.upgrade.sdk.Logger): lines go to the Log set by Upgrade.Builder.setLogger, else to android.util.Log. */
package com.didi.upgrade.sdk;

public final class Logger {
    private static volatile Log logger;

    private Logger() {
    }

    public interface Log {
        void log(String tag, String message);
    }

    public static void setLogger(Log log) {
        logger = log;
    }

    public static void log(String tag, String message) {
        Log l = logger;
        if (l != null) {
            l.log(tag, message);
        } else {
            android.util.Log.i(tag, message);
        }
    }
}
