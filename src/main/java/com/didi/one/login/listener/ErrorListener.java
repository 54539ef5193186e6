/*
 * Callback that reports either an error with a code and text, or a cancellation.
 */
package com.didi.one.login.listener;

public interface ErrorListener {
    void onError(int errorCode, String errorInfo);
    void onCancel();
}
