/*
 * Routes push log messages to an injected PushLogger when one is set, otherwise to
 * android.util.Log at info level under the TPush tag.
 */
package com.didi.push.util;

import android.util.Log;

import com.didi.push.IPushManger;

public class PushLog {

    private static IPushManger.PushLogger logger;

    /**
     * Passing null restores the Logcat fallback.
     */
    public static void setLogger(IPushManger.PushLogger pushLogger) {
        logger = pushLogger;
    }

    public static void log(String msg) {
        if (logger != null) {
            logger.logger(msg);
        } else {
            logWithTag("TPush", msg);
        }
    }

    public static void logWithTag(String channelName, String msg) {
        printLog(channelName, msg);
    }

    private static void printLog(String channelName, String msg) {
        Log.i(channelName, msg);
    }


}
