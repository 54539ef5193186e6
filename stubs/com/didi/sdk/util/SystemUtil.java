/*
 * Stand-in for the didi sdk's SystemUtil, which no registry serves: the device facts that the
 * request parameters send. init(context) gives it the app; without it the app facts are empty.
 * The hardware ids are not readable by apps on current Android: IMEI, MAC and CPU serial are
 * empty strings.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        if (appContext == null) {
            return null;
        }
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The channel from the manifest meta-data "channel", or "".
     */
    public static String getChannelId() {
        if (appContext == null) {
            return "";
        }
        try {
            android.os.Bundle meta = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String channel = meta == null ? null : meta.getString("channel");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getIMEI() {
        return "";
    }

    public static String getMacSerialno() {
        return "";
    }

    public static String getCPUSerialno() {
        return "";
    }

    /**
     * The active network's type name ("WIFI", "MOBILE" ...), or "" without one.
     */
    public static String getNetworkType() {
        if (appContext == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
