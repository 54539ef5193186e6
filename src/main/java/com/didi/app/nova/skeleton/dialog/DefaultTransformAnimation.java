package com.didi.app.nova.skeleton.dialog;

import android.view.View;

/**
 * Slides the dialog up from the bottom edge, and back down when it goes.
 */
public class DefaultTransformAnimation extends TransformAnimation {

    @Override
    public void animate(View view, boolean enter, Runnable end) {
        float away = view.getResources().getDisplayMetrics().heightPixels;
        if (enter) {
            view.setTranslationY(away);
        }
        view.animate().translationY(enter ? 0f : away).setDuration(DURATION).withEndAction(end).start();
    }
}
