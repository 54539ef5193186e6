/*
 * Stand-in for the one-hotpatch SDK's PatchManager: where patches come from. The host and app key
 * are read from the manifest meta-data "hotpatch_host" and "hotpatch_appkey"; with none set (as
 * here: there is no patch server) both are empty.
 */
package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PatchManager {

    private PatchManager() {
    }

    public static String getHost(Context context) {
        return metaData(context, "hotpatch_host");
    }

    public static String getAppKey(Context context) {
        return metaData(context, "hotpatch_appkey");
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String value = meta == null ? null : meta.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
