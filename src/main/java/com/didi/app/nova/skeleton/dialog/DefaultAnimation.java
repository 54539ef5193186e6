/*
 * Fades a dialog's view in or out over DURATION, then runs end.
 */
package com.didi.app.nova.skeleton.dialog;

import android.view.View;

/**
 * Fades the dialog in and out.
 */
public class DefaultAnimation extends TransformAnimation {

    @Override
    public void animate(View view, boolean enter, Runnable end) {
        if (enter) {
            // An entering view starts fully transparent; an exiting one fades from its current
            // alpha.
            view.setAlpha(0f);
        }
        view.animate().alpha(enter ? 1f : 0f).setDuration(DURATION).withEndAction(end).start();
    }
}
