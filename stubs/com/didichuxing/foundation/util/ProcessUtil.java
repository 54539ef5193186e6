// Stand-in for com.didichuxing.foundation.util.ProcessUtil: process state from ActivityManager.
package com.didichuxing.foundation.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ProcessUtil {

    private ProcessUtil() {
    }

    /** True when this app's process is the one the user sees (importance FOREGROUND). */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
