/*
 * Holds one process-wide application Context behind synchronized static accessors: init stores it
 * and getContext returns it, or null until a successful init.
 */
package com.didi.hawiinav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

@Keep
public final class SDKSystem {
    private static final String TAG = SDKSystem.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static Context sGlobalHawaiiContext;

    static {
        Log.d(TAG, "SDKSystem being loaded");
    }

    public SDKSystem() {}

    public static synchronized Context getContext() {
        return sGlobalHawaiiContext;
    }

    public static synchronized void init(Context context) {
        // Only the first non-null context is kept, as its application context, so later calls
        // change nothing even when they pass a different context.
        if (sGlobalHawaiiContext == null && context != null) {
            sGlobalHawaiiContext = context.getApplicationContext();
        }
    }
}
