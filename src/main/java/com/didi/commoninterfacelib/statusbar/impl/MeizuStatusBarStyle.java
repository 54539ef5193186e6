package com.didi.commoninterfacelib.statusbar.impl;

import android.app.Activity;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statusbar.StatusBarStyle;

import java.lang.reflect.Field;

/**
 * Toggles dark status bar icons on Meizu ROMs by setting a vendor bit in the window's layout
 * params through reflection. On other ROMs, where the fields are missing, the exception is caught
 * and printed, and nothing changes.
 */
public class MeizuStatusBarStyle implements StatusBarStyle {

    @Override
    public void setLightStatusBar(Activity activity, boolean isLight) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so the null receiver is enough; meizuFlags is an
            // instance field and is read from params.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(params);
            // isLight true sets the dark-icon bit; false clears only that bit and keeps any other
            // vendor flags.
            if (isLight) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(params, value);
            // The modified params must be set on the window again for the change to take effect.
            activity.getWindow().setAttributes(params);
            darkFlag.setAccessible(false);
            meizuFlags.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
