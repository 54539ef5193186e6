/*
 * Reads device details used when building requests: the telephony device id, a fixed SDK version
 * string, and the screen width and height in pixels from the display metrics. The id lookup falls
 * back to an empty string when the context or telephony service is missing or the call throws, and
 * each screen size falls back to 0 when the metrics are null.
 */
package com.didi.map.google;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {

    public static String getDeviceId(Context context) {

        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String id = "";
        // Any exception from getDeviceId is swallowed, so the caller gets the empty default
        // instead; a null id returned by the platform is passed through as is.
        try {
            id = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }

        return id;


    }

    public static String getSdkVersion() {
        return "2.1.1";
    }

    /**
     * Unlike getDeviceId, this dereferences context with no null check, so context must be
     * non-null.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) return 0;
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) return 0;
        return metrics.heightPixels;
    }

}
