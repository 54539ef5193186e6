/*
 * Acts as a header row whose layout-params height decides how much of it shows; SodaRecyclerView
 * grows it during a pull and sets it back to 0 when it closes.
 */
package com.didi.app.nova.support.view.recyclerview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The first row of a SodaRecyclerView: holds the pull-to-refresh header, as tall as the pull.
 */
public class RefreshHeaderLayout extends FrameLayout {

    public RefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public RefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height 0 keeps the row hidden until pulled.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
    }

    public int getVisibleHeight() {
        // Negative heights such as MATCH_PARENT read as 0; without params the laid-out height is
        // used.
        return getLayoutParams() != null ? Math.max(getLayoutParams().height, 0) : getHeight();
    }

    public void setVisibleHeight(int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
        // Clamped so pulling back upward past closed cannot make the height negative.
        lp.height = Math.max(height, 0);
        setLayoutParams(lp);
    }
}
