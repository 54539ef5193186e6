/*
 * Stand-in for the didichuxing device-id utility, which no registry serves. Android no longer
 * hands apps the IMEI, so both ids are the device's ANDROID_ID (stable per device and app
 * signer), or "" when it is unavailable.
 */
package com.didichuxing.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
