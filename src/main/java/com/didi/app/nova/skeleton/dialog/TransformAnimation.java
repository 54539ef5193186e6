package com.didi.app.nova.skeleton.dialog;

import android.view.View;

/**
 * How a dialog's view comes in and goes out.
 */
public abstract class TransformAnimation {

    protected static final long DURATION = 200;

    /**
     * Animates the view in (enter) or out; end runs when the animation is over.
     */
    public abstract void animate(View view, boolean enter, Runnable end);
}
