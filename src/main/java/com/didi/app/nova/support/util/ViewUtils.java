/*
 * Static helpers that resolve colour, dimension and drawable resources through the view's own
 * context and apply them, plus visibility toggles. Several methods are extra names for one helper
 * (show, hide, setTextColor, setTextSize, setBackgroundColor, setBackgroundResource). Changing
 * that helper changes every name that calls it. The three resolvers at the top take a Context
 * rather than a view.
 */
package com.didi.app.nova.support.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Small helpers for views: showing and hiding, and setting colours, sizes and backgrounds from
 * resource ids. Each one ignores a null view.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void setGone(View view) {
        hide(view);
    }

    /**
     * A null view counts as hidden, and so does an INVISIBLE one, not only a GONE one.
     */
    public static boolean isHidden(View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public static void setTextColor(TextView view, int colorRes) {
        if (view != null) {
            // colorRes is a resource id, resolved through ContextCompat, not a ready colour value.
            view.setTextColor(getColor(view.getContext(), colorRes));
        }
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        setTextColor(view, colorRes);
    }

    /**
     * Sets the size in pixels from a dimension resource.
     */
    public static void setTextSize(TextView view, int dimenRes) {
        if (view != null) {
            // getDimension already returns pixels, so the unit must be PX; the default sp unit
            // would scale the size a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(view.getContext(), dimenRes));
        }
    }

    public static void setTextSizeRes(TextView view, int dimenRes) {
        setTextSize(view, dimenRes);
    }

    public static void setBackgroundColor(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(getColor(view.getContext(), colorRes));
        }
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        setBackgroundColor(view, colorRes);
    }

    public static void setBackgroundResource(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    public static void setBackground(View view, int drawableRes) {
        setBackgroundResource(view, drawableRes);
    }

    public static void setBackgroundRes(View view, int drawableRes) {
        setBackgroundResource(view, drawableRes);
    }

    /**
     * This takes a drawable resource id and sets it as the background, just like
     * setBackgroundResource.
     */
    public static void setBackgroundDrawable(View view, int drawableRes) {
        setBackgroundResource(view, drawableRes);
    }

    /**
     * Gives a popup content block the standard side padding (20dp).
     */
    public static void applyStyle(View view) {
        if (view != null) {
            // For example, 20dp becomes 60px at density 3. Top and bottom padding keep their
            // current values.
            int side = DisplayUtils.dp2px(view.getContext(), 20f);
            view.setPadding(side, view.getPaddingTop(), side, view.getPaddingBottom());
        }
    }
}
