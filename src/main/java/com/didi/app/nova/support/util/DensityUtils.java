/*
 * Gives two names for one conversion. Both call DisplayUtils.dp2px, which rounds dp times the
 * screen density.
 */
package com.didi.app.nova.support.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
