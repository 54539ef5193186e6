/*
 * Finds where an installed package's APK lives through PackageManager, returning null when the
 * name is empty or the package is not installed.
 */
package com.didi.upgrade.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static String getApkPath(Context context, String packageName){
        String apkPath = null;

        if (!TextUtils.isEmpty(packageName)){
            try {
                // sourceDir is the path of the package's base APK.
                apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package only prints the stack trace, and apkPath stays null.
                e.printStackTrace();
            }
        }

        return apkPath;
    }
}
