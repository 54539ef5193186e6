package com.didi.soda.nova.ka.util;

import java.lang.reflect.Method;

/**
 * ROM facts the status bar reads. MIUI_VERSION_NAME is the MIUI version name, "unknown" on other
 * systems.
 */
public final class RomProperties {

    public static final String MIUI_VERSION_NAME = systemProperty("ro.miui.ui.version.name", "unknown");

    private RomProperties() {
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
