package com.didi.soda.nova.ka.util;

import java.lang.reflect.Method;

/**
 * ROM facts the keep-alive routes and the status bar read (the class and field names are the
 * short ones its caller uses). j is the MIUI version name, "unknown" on other systems.
 */
public final class g {

    public static final String j = systemProperty("ro.miui.ui.version.name", "unknown");

    private g() {
    }

    private static String systemProperty(String key, String fallback) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, fallback);
            return value == null || value.isEmpty() ? fallback : value;
        } catch (Exception e) {
            return fallback;
        }
    }
}
