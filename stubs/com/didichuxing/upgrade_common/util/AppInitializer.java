/* Stand-in for the upgrade SDK's app info reader (com.didichuxing.upgrade_common.util.AppInitializer): package name, version name and code. */
package com.didichuxing.upgrade_common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppInitializer {
    public static volatile String packageName = "";
    public static volatile String versionName = "";
    public static volatile int versionCode;

    private AppInitializer() {
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            Logger2.log("UpgradeSDK", "package info not found: " + e);
        }
    }
}
