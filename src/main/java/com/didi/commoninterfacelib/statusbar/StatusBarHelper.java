/*
 * Colours the status bar and switches its icon and font shade for the current ROM. At class load
 * the static block picks one StatusBarStyle, checking the ROM once. setStatusBarStyle first paints
 * the bar background and then delegates the font shade to that style. Both steps need Lollipop or
 * later.
 */
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statusbar.impl.CustomRomStatusBarStyle;
import com.didi.commoninterfacelib.statusbar.impl.DefaultStatusBarStyle;
import com.didi.commoninterfacelib.statusbar.impl.DualRomStatusBarStyle;
import com.didi.commoninterfacelib.statusbar.impl.MeizuStatusBarStyle;
import com.didi.commoninterfacelib.statusbar.impl.MiuiStatusBarStyle;

public class StatusBarHelper {
    private static StatusBarStyle statusBarStyle;
    static {
        // Order matters: the combined MIUI and custom ROM case must be tested before either single
        // case, or it would never be reached.
        if (RomChecker.isMiui() && RomChecker.isCustomRom()) {
            statusBarStyle = new DualRomStatusBarStyle();
        } else if (RomChecker.isMiui()) {
            statusBarStyle = new MiuiStatusBarStyle();
        } else if (RomChecker.isMeizu()) {
            statusBarStyle = new MeizuStatusBarStyle();
        } else if (RomChecker.isCustomRom()) {
            statusBarStyle = new CustomRomStatusBarStyle();
        } else {
            statusBarStyle = new DefaultStatusBarStyle();
        }
    }

    /**
     * useDarkFont is passed to the style as its isLight flag, so true asks for dark icons on a
     * light bar. Null or pre-Lollipop calls change nothing.
     */
    public static void setStatusBarStyle(Activity activity, boolean useDarkFont, int statusBarColor) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        StatusBarHelper.setStatusBarColor(activity, statusBarColor);
        statusBarStyle.setLightStatusBar(activity, useDarkFont);
    }
    
    /**
     * Unlike setStatusBarStyle, this does not check for a null activity.
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared, or the system draws its own tinted bar and
            // ignores setStatusBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags lay content out behind the status bar, so layouts must allow for the
            // bar's height themselves.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the bar background, and the colour set
            // next would not appear.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } 
    }
}
