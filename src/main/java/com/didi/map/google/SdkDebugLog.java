/*
 * Sends debug messages to Logcat under the tag sctx_d_sdk, only when getVersion contains SNAPSHOT.
 */
package com.didi.map.google;

import android.util.Log;

public class SdkDebugLog {
    public static void log(String msg) {
        if (getVersion().contains("SNAPSHOT")) {
            Log.i("sctx_d_sdk", msg);
        }
    }

    public static String getTag() {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
