/*
 * Reads display metrics from the context's resources to convert dp to pixels and to report the
 * screen size. dip2px and dpToPx are further names for dp2px.
 */
package com.didi.app.nova.support.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen size.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel. For example, 10dp at density 1.5 gives 15px, and 3dp at
        // density 2.75 gives 8.25, which rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
