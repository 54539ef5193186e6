package com.didi.app.nova.skeleton.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer dialogs are shown in, over the pages. It is hidden while no dialog shows, and takes
 * every touch while one does.
 */
public class DialogFrameLayout extends FrameLayout {

    public DialogFrameLayout(Context context) {
        this(context, null);
    }

    public DialogFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
