package com.didi.soda.nova.ka.util;

import com.didi.soda.nova.ka.KAAssistant;

/**
 * Keep-alive log lines go to the logger set through KAAssistant.setLogger, when one is set.
 */
public final class LogUtil {
    public static boolean sEnabled;
    public static KAAssistant.Logger sLogger;

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        KAAssistant.Logger logger = sLogger;
        if (sEnabled && logger != null) {
            logger.log(tag, message);
        }
    }
}
