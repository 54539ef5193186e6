package com.didi.commoninterfacelib.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import com.didi.commoninterfacelib.statusbar.StatusBarStyle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Switches MIUI's dark status bar mode by calling the vendor Window method setExtraFlags through
 * reflection. On other ROMs the missing class or method throws, and the exception is caught and
 * printed.
 */
public class MiuiStatusBarStyle implements StatusBarStyle {

    @Override
    public void setLightStatusBar(Activity activity, boolean isLight) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        int DARK_MODE_IF_SUPPORT;
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            DARK_MODE_IF_SUPPORT = field.getInt(layoutParams);
            Method clear = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the dark-mode bit as the mask, passing
            // the bit sets dark mode and passing 0 clears it, leaving other extra flags untouched.
            clear.invoke(activity.getWindow(), isLight ? DARK_MODE_IF_SUPPORT : 0,
                    DARK_MODE_IF_SUPPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
