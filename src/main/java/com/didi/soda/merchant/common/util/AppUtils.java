package com.didi.soda.merchant.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * App-wide helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Starts the launcher activity in a fresh task and ends this process, so that everything read
     * at start (such as the environment) is read again.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
