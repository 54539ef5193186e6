/*
 * Static view helpers convert dp to pixels, toggle visibility while allowing a null view, set text
 * size in sp and look up drawables through the support library.
 */
package rui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class UiUtils {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Null views are skipped.
     */
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden view also gives up its space in the layout.
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The size is in sp.
     */
    public static void setTextSize(TextView view, int sp) {
        // Unlike show and hide, this has no null check, so a null view throws a
        // NullPointerException.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
