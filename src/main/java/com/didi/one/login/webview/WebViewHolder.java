/*
 * Process-wide static slot for one WebViewCaller; getCaller returns null until setCaller runs, and
 * each set replaces the previous caller.
 */
package com.didi.one.login.webview;

public class WebViewHolder {
    private static WebViewCaller caller;

    public static WebViewCaller getCaller() {
        return caller;
    }

    public static void setCaller(WebViewCaller caller) {
        WebViewHolder.caller = caller;
    }
}
