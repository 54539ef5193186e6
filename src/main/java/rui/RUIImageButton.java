/*
 * Adds nothing to RUIImage: it inherits the image prop binding and the delegate wiring, and
 * declares its own Style type bound to itself.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;

import rui.style.BaseStyle;

public class RUIImageButton extends RUIImage {

    public RUIImageButton(Context context) {
        super(context);
    }

    public RUIImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RUIImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Style<T extends RUIImageButton> extends BaseStyle<T> {
    }
}
