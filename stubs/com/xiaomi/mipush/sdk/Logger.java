// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.Logger: the SDK's log goes to the
// logger the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private static volatile LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        newLogger.setTag("MiPush");
    }

    static void log(String message) {
        LoggerInterface l = logger;
        if (l != null) {
            l.log(message);
        }
    }
}
