/*
 * Fallback style that leaves the status bar font shade unchanged; only the colour set by
 * StatusBarHelper applies.
 */
package com.didi.commoninterfacelib.statusbar.impl;

import android.app.Activity;

import com.didi.commoninterfacelib.statusbar.StatusBarStyle;

public class DefaultStatusBarStyle implements StatusBarStyle {

    @Override
    public void setLightStatusBar(Activity activity, boolean isLight) {
        //默认样式下不处理
    }

}
