/*
 * Prefixes log text and forwards it to the printer held by TraceLogHolder, if one is set.
 */
package com.didi.one.login.log;

public class LoginLog {
    public static void log(String text) {
        LogPrinter printer = TraceLogHolder.getInstance().getPrinter();
        if (null != printer) {
            printer.print("【LoginSDK】"+text);
        }
    }
}
