/* Stand-in for the upgrade SDK's application context holder (com.didichuxing.upgrade_common.util.ContextHolder). */
package com.didichuxing.upgrade_common.util;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
