/*
 * Static front to LoginSmsMgr that drops sendSms calls with a null context or an empty number or
 * body, and unregisterObserver calls with a null context or observer.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.database.ContentObserver;
import android.text.TextUtils;

public class LoginSmsHelper {

    public static void sendSms(Context context, String cellNum, String content,
                        LoginSmsMgr.SmsObserver observer, LoginSmsMgr.SmsListener listener) {
        if (context == null || TextUtils.isEmpty(cellNum) || TextUtils.isEmpty(content)) {
            return;
        }
        LoginSmsMgr.getInstance().sendSms(context, cellNum, content, observer, listener);
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        if (context == null || observer == null) {
            return;
        }
        LoginSmsMgr.getInstance().unregisterObserver(context, observer);
    }

    /**
     * No guard here; the listener goes straight to LoginSmsMgr.removeListener.
     */
    public static void removeListener(LoginSmsMgr.SmsListener listener) {
        LoginSmsMgr.getInstance().removeListener(listener);
    }
}
