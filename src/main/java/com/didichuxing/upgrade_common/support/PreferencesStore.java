/*
 * Wraps the app's private SharedPreferences file, named after the package with _preferences
 * appended. A static accessor creates it once, and getLong reads from it.
 */
package com.didichuxing.upgrade_common.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hotpatch.Hack;

public class PreferencesStore {
    private static PreferencesStore instance = null;
    private SharedPreferences prefs = null;

    private PreferencesStore(Context context) {
        // For example, package com.example.app gives the file com.example.app_preferences.
        String filename = context.getPackageName() + "_preferences";
        prefs = context.getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static PreferencesStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so a passed Activity is not retained. Later calls
            // ignore their context argument and return the first instance.
            instance = new PreferencesStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
