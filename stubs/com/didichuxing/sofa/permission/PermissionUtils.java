/*
 * Stand-in for the sofa permission runtime's PermissionUtils: describe() joins permission names
 * for log lines.
 */
package com.didichuxing.sofa.permission;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static String describe(String[] permissions) {
        if (permissions == null) {
            return "null";
        }
        return "[" + android.text.TextUtils.join(", ", permissions) + "]";
    }
}
