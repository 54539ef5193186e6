package com.didi.app.nova.skeleton.dialog;

import android.view.View;

/**
 * Grows a centred dialog in while it fades in, and the reverse when it goes.
 */
public class DialogTransformAnimation extends TransformAnimation {

    private static final float SMALL = 0.8f;

    @Override
    public void animate(View view, boolean enter, Runnable end) {
        if (enter) {
            view.setAlpha(0f);
            view.setScaleX(SMALL);
            view.setScaleY(SMALL);
        }
        view.animate().alpha(enter ? 1f : 0f).scaleX(enter ? 1f : SMALL).scaleY(enter ? 1f : SMALL)
                .setDuration(DURATION).withEndAction(end).start();
    }
}
