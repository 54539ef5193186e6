/*
 * Turns each push connection status code into readable text and logs it. For code -17 it also asks
 * the owner's callback to redo authentication, up to a limit.
 */
package com.didi.soda.merchant.function.push.listeners;

import android.util.Log;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.push.IPushStatus;

/**
 * 推送连接状态监听
 */

public class PushConnectionListener implements IPushStatus.ConnectionCodeListener {
    public Callback callback;
    /**
     * Counts onAuthFailed calls. The count only grows, so the callback runs at most five times
     * over this listener's life.
     */
    private int retryCount = 0;

    public PushConnectionListener(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onPushReConnection(int errorCode) {
        String errorInfo;
        switch (errorCode) {
            case 0:
                errorInfo = "连接成功";
                break;
            case -17:
                errorInfo = "认证失败";
                // With no callback, or after five retries, code -17 is only logged.
                if(callback != null && retryCount < 5) {
                    Log.d("pushdev", "push retry");
                    callback.onAuthFailed();
                    retryCount += 1;
                }
                break;
            default:
                errorInfo = "error code = " + errorCode;
                break;
        }
        LoggerProvider.getLogger("Push").info("push connection -> " + errorInfo);
    }

    public interface Callback {
        void onAuthFailed();
    }
}
