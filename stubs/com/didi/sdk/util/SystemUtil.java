/*
 * Stand-in for the didi sdk's SystemUtil, which no registry serves: the device facts that the
 * request parameters send.
 */
package com.didi.sdk.util;

import android.os.Build;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
