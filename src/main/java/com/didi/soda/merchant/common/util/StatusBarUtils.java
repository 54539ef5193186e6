/*
 * Makes status bar icons dark on MIUI and Flyme ROMs by using reflection to reach vendor-specific
 * window APIs. setStatusBarDark detects the ROM, checks MIUI first, and on MIUI acts only from
 * Android M (API 23) up; other ROMs are left untouched. Reflection failures are caught, so
 * unsupported builds simply see no change.
 */
package com.didi.soda.merchant.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static boolean isMiui() {
        // MIUI is assumed when this property is non-empty and not "unknown".
        String prop = com.didi.soda.nova.ka.util.RomProperties.MIUI_VERSION_NAME;
        return !StringUtil.isEmpty(prop)
                && !"unknown".equals(prop);
    }

    public static boolean isFlyme() {
        // Matches "FLYME" anywhere in the build display string, case-insensitively, by
        // upper-casing it first.
        return Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    public static void setStatusBarDark(Activity activity) {
        // Because MIUI is checked first, a build matching both checks takes only the MIUI path,
        // and MIUI below API 23 gets no change.
        if (isMiui()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMiuiStatusBarDark(activity, true);
            }
        } else if (isFlyme()) {
            setFlymeStatusBarDark(activity, true);
        }
    }

    @SuppressLint("PrivateApi")
    private static void setMiuiStatusBarDark(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so getInt ignores the Class object it is given.
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or clears one bit in the window attributes' meizuFlags field and writes the attributes
     * back, e.g. value 0b0100 with bit 0b0001 becomes 0b0101 for dark and 0b0100 for light.
     * Returns false for a null activity or any reflection failure.
     */
    private static boolean setFlymeStatusBarDark(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                final WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so null is passed as the instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(winParams);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(winParams, value);
                // Setting the attributes back is what makes the window apply the changed flags.
                activity.getWindow().setAttributes(winParams);
                result = true;
            } catch (Exception e) {
                // 系统不支持 Flyme 的状态栏字段时返回 false
            }
        }
        return result;
    }
}
