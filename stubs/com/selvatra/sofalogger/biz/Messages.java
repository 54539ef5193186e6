// Part of the sofalogger stand-in: formats a message with its extra arguments.
package com.selvatra.sofalogger.biz;

import android.util.Log;

final class Messages {

    private Messages() {
    }

    static String format(String message, Object... extra) {
        if (message == null || extra == null || extra.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, extra);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(message);
            for (Object o : extra) {
                sb.append(' ').append(o);
            }
            return sb.toString();
        }
    }

    static String format(String message, Throwable error) {
        return message + "\n" + Log.getStackTraceString(error);
    }
}
