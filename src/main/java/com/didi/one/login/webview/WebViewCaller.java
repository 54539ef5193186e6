/*
 * Single-method callback that receives an ActivityHolder carrying an activity and page name.
 */
package com.didi.one.login.webview;

public interface WebViewCaller {
    void callWebView(ActivityHolder holder);
}
