/*
 * An icon item made by its Builder. Each constructor fills one icon source and leaves the other at
 * 0 or null. click writes the listener field inherited from TitleItemAttr.
 */
package com.didi.app.nova.skeleton.title;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An icon item of the title bar: a drawable, or else a resource id.
 */
public class IconAttr extends TitleItemAttr {

    private int iconResId;
    private Drawable iconDrawable;

    public int getIconResId() {
        return iconResId;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public static class Builder {
        private final IconAttr attr = new IconAttr();

        public Builder(int iconResId) {
            attr.iconResId = iconResId;
        }

        public Builder(Drawable icon) {
            attr.iconDrawable = icon;
        }

        public Builder click(View.OnClickListener listener) {
            attr.clickListener = listener;
            return this;
        }

        /**
         * Returns the same instance on every call, so builder calls made afterwards still change
         * an attr that was already built.
         */
        public IconAttr build() {
            return attr;
        }
    }
}
