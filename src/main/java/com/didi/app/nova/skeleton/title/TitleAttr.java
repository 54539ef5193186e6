/*
 * The centre of the title bar, made by its Builder. Every constructor takes the title and can add
 * at most one icon source, a drawable or a resource id. The other source stays null or 0.
 */
package com.didi.app.nova.skeleton.title;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The centre of the title bar: a title, an optional icon beside it and a click listener.
 */
public class TitleAttr {

    private CharSequence title;
    private Drawable iconDrawable;
    private int iconResId;
    /**
     * Held here because TitleAttr does not extend TitleItemAttr and so does not inherit that
     * listener.
     */
    private View.OnClickListener clickListener;

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getIconResId() {
        return iconResId;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public static class Builder {
        private final TitleAttr attr = new TitleAttr();

        public Builder(CharSequence title) {
            attr.title = title;
        }

        public Builder(CharSequence title, Drawable icon) {
            attr.title = title;
            attr.iconDrawable = icon;
        }

        public Builder(CharSequence title, int iconResId) {
            attr.title = title;
            attr.iconResId = iconResId;
        }

        public Builder click(View.OnClickListener listener) {
            attr.clickListener = listener;
            return this;
        }

        /**
         * Returns the same instance each time; later click calls change an attr already handed
         * out.
         */
        public TitleAttr build() {
            return attr;
        }
    }
}
