/*
 * Fails fast with an IllegalArgumentException when the context's theme does not define
 * colorPrimary.
 */
package com.didi.soda.merchant.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;

import com.didi.soda.merchant.R;

class ThemeChecker {
    private static final int[] themeAttrs = new int[]{
            //the theme attribute we expect to exists
            R.attr.colorPrimary};

    static void checkAppCompatTheme(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(themeAttrs);
        // Index 0 is the only entry in themeAttrs; the array is recycled before the possible
        // throw.
        boolean failed = !typedArray.hasValue(0);
        typedArray.recycle();
        if (failed) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat " +
                    "theme (or descendant) with the design library.");
        }
    }
}
