/*
 * A FrameLayout under its own type that adds no behaviour. Its three constructors pass straight to
 * the matching FrameLayout ones, so it can be built in code or inflated from a layout.
 */
package com.didi.app.nova.skeleton.conductor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a page host shows its pages in.
 */
public class ChangeHandlerFrameLayout extends FrameLayout {

    public ChangeHandlerFrameLayout(Context context) {
        super(context);
    }

    public ChangeHandlerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeHandlerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
