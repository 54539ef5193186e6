/*
 * Handles push reconnection codes. Code -17 asks the callback to handle an auth failure, at most
 * five times per listener. Every code is logged to the "Push" logger, and the code number is
 * included only for codes other than 0 and -17.
 */
package com.didi.soda.merchant.push.listeners;

import android.util.Log;

import com.didi.app.nova.foundation.logging.Logger;
import com.didi.hotpatch.Hack;
import com.didi.push.IPushStatus;

public class PushConnectionListener implements IPushStatus.ConnectionCodeListener {
    public Callback callback;
    /**
     * Counts auth-failure callbacks; it is never reset, so after five, further -17 codes are only
     * logged.
     */
    private int retryCount = 0;

    public interface Callback {
        void onAuthFailed();
    }

    public PushConnectionListener(Callback callback) {
        this.callback = callback;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onPushReConnection(int code) {
        String log;
        switch (code) {
            case -17:
                log = "";
                if (this.callback != null && this.retryCount < 5) {
                    Log.d("push_debug", "push retry");
                    this.callback.onAuthFailed();
                    this.retryCount++;
                    break;
                }
            // With no callback or no retries left, -17 falls through here and is logged like code
            // 0.
            case 0:
                log = "";
                break;
            default:
                log = "error code = " + code;
                break;
        }
        Logger.get("Push").info("push connection -> " + log);
    }
}
