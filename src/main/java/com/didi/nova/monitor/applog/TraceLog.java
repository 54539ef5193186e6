/*
 * Writes Android log entries under the fixed tag "_DevTest_". Each message is prefixed with the
 * caller's tag, the current thread id and a source location taken from one stack frame. logDebug
 * and logInfo pick the frame with a depth argument, while logError always uses frame 1, the method
 * that called it. Formatting flows formatMessage → formatStackLine → logPlace.
 */
package com.didi.nova.monitor.applog;

import android.util.Log;

import com.didi.hotpatch.Hack;

import java.io.FileWriter;

public class TraceLog {

    /**
     * Every entry goes under this one Android tag; the caller's tag becomes part of the message
     * text.
     */
    private static final String TAG = "_DevTest_";

    private static FileWriter fileWriter = null;

    static {
        // hot patch hook, never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private static void logPlace(StackTraceElement ste, StringBuilder builder) {
        if (ste.isNativeMethod()) {
            builder.append("(Native Method)");
        } else {
            String fName = ste.getFileName();
            if (fName == null) {
                builder.append("(Unknown Source)");
            } else {
                int lineNum = ste.getLineNumber();
                builder.append('(');
                builder.append(fName);
                if (lineNum >= 0) {
                    builder.append(':');
                    builder.append(lineNum);
                }
                builder.append("):");
            }
        }


    }

    /**
     * depth indexes the stack of a fresh Throwable, where 0 is logDebug itself and 1 is its
     * caller. A depth beyond the stack throws ArrayIndexOutOfBoundsException.
     */
    public static void logDebug(String tag, String message,int depth) {
        StackTraceElement[] sts = new Throwable().getStackTrace();
        Log.d(TAG, "[" + tag + "]" + formatStackLine(message,sts[depth]));
    }

    public static void logInfo(String tag, String message,int depth) {
        StackTraceElement[] sts = new Throwable().getStackTrace();
        Log.i(TAG,"[" + tag + "]" + formatStackLine(message,sts[depth]));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        StackTraceElement[] sts = new Throwable().getStackTrace();
        Log.e(TAG, formatMessage(tag, message,sts[1]), throwable);
    }

    /**
     * Produces "[threadId](File:line):message".
     */
    private static String formatStackLine(String message, StackTraceElement ste){
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(Thread.currentThread().getId()).append("]");
        logPlace(ste, builder);
        builder.append(message);
        return builder.toString();
    }

    /**
     * Adds the tag in front, giving "[tag][threadId](File:line):message", the same shape that
     * logDebug and logInfo build inline.
     */
    private static String formatMessage(String tag, String message, StackTraceElement ste) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(tag).append("]").append(formatStackLine(message, ste));
        return builder.toString();
    }
}
