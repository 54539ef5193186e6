package com.didi.soda.merchant.common.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The merchant picker wheel: the rui wheel with its text size in sp and one colour for every item
 * off the centre.
 */
public class LoopView extends rui.internal.loopview.LoopView {

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size is in sp.
     */
    @Override
    public void setTextSize(float sp) {
        super.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOuterTextColor(int color) {
        setOuterTextColor(new int[]{color});
    }

    /**
     * Applies the size and colours set so far.
     */
    public void initStyle() {
        initPaints();
    }
}
