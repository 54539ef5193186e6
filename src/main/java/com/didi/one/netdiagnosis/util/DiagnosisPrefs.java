/*
 * Stores and reads the last trace route time in the private "net_diagnosis" preferences, which are
 * opened on first use from the application context and then kept in static fields.
 */
package com.didi.one.netdiagnosis.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DiagnosisPrefs {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static boolean initialized = false;

    private static void init(Context context) {
        if (!initialized) {
            prefs = context.getApplicationContext().getSharedPreferences("net_diagnosis", Context.MODE_PRIVATE);
            editor = prefs.edit();
            initialized = true;
        }
    }

    public static void saveTraceRouteTime(Context context, long time) {
        init(context);
        // commit writes synchronously on the calling thread.
        editor.putLong("trace_route_time", time).commit();
    }

    public static long getTraceRouteTime(Context context) {
        init(context);
        // Returns 0 when no time has been saved.
        return prefs.getLong("trace_route_time", 0l);
    }
}
