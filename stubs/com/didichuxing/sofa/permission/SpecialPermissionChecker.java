/*
 * Stand-in for the sofa permission runtime's SpecialPermissionChecker: the permissions granted in
 * system settings rather than by the runtime dialog (overlay window, write settings).
 */
package com.didichuxing.sofa.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

final class SpecialPermissionChecker {

    static boolean isSpecialPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    static boolean isSpecialPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return Settings.System.canWrite(context);
    }
}
