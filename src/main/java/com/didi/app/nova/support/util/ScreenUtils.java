/*
 * Returns the screen width in pixels, taken from the display metrics through DisplayUtils.
 */
package com.didi.app.nova.support.util;

import android.content.Context;

/**
 * The screen size.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
