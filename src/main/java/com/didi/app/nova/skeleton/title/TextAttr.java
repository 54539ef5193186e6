/*
 * A text item for one side of the title bar, filled by its Builder. Text is given up front.
 * Colour, size, typeface and click listener are optional; colour and size stay 0 and typeface
 * stays null when unset.
 */
package com.didi.app.nova.skeleton.title;

import android.graphics.Typeface;
import android.view.View;

/**
 * A text item of the title bar. A colour or size of 0 means the bar's default.
 */
public class TextAttr extends TitleItemAttr {

    private CharSequence text;
    private int textColor;
    private float textSize;
    private Typeface typeface;

    public CharSequence getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public static class Builder {
        private final TextAttr attr = new TextAttr();

        public Builder(CharSequence text) {
            attr.text = text;
        }

        public Builder color(int color) {
            attr.textColor = color;
            return this;
        }

        /**
         * In sp.
         */
        public Builder size(float size) {
            attr.textSize = size;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            attr.typeface = typeface;
            return this;
        }

        /**
         * TitleItemAttr has no setter, so the builder writes its package-private field directly.
         */
        public Builder click(View.OnClickListener listener) {
            attr.clickListener = listener;
            return this;
        }

        /**
         * Hands back the builder's single instance, so calling the builder again afterwards
         * changes an attr already in use.
         */
        public TextAttr build() {
            return attr;
        }
    }
}
