package com.didi.soda.merchant.common.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the large figures (order numbers). The app ships no font file, so the condensed
 * system sans serif stands for it; it is made once and shared.
 */
public final class FontUtils {
    private static Typeface typeface;

    private FontUtils() {
    }

    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return typeface;
    }
}
