/*
 * Bridges to a native library for the device ID and offers plain Java helpers for the IMEI and the
 * current time.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.sdk.util.SystemUtil;

@Keep
public class SecurityLib {


    static {
        // A missing library is swallowed here, so the class still loads, but a later call to
        // getDeviceId throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("security");
        } catch (java.lang.UnsatisfiedLinkError e) {
        }
    }

    @Keep
    public static native String getDeviceId(Context context);

    @Keep
    public static String getImei(Context context) {
        return SystemUtil.getIMEI();
    }

    @Keep
    public static String currentTime() {
        // Milliseconds since the epoch, as a decimal string.
        return System.currentTimeMillis() + "";
    }


}
