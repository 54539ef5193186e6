/*
 * Holds one process-wide reference to the default shared preferences and reads a stored trace time
 * for the current day. getInstance builds that holder once from the application context. loadToday
 * then forms a key from a fixed prefix and today's date and, when the key exists, copies its long
 * value into loadedTime.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.didi.hotpatch.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceDateStore {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile TraceDateStore instance = null;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    private final String tracePrefix = "vdr_trace_date:";

    private final Context appContext;
    /**
     * loaded trace time.
     */
    private long loadedTime;

    private long sessionMillis = 7200000L;

    /**
     * Today's date in yyyyMMdd form.
     */
    private String todayKey = null;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private TraceDateStore(Context context) {
        appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = preferences.edit();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    static TraceDateStore getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (TraceDateStore.class) {
            if (instance == null) {
                instance = new TraceDateStore(context);
            }
        }

        return instance;
    }

    void loadToday() {
        todayKey = dateFormat.format(new Date());
        // The key is the prefix followed by eight digits (year, month, day), so each calendar day
        // reads its own entry.
        String key = tracePrefix + todayKey;
        if (!preferences.contains(key)) {
            editor.clear();
        } else {
            loadedTime = preferences.getLong(key, 0L);
            Log.d("vdr_trace", "--------> init:" + loadedTime + " <--------");
        }
    }
}
