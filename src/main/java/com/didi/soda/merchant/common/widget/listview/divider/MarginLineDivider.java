/*
 * Draws a filled rectangle of the given height just below each row's bottom edge, spanning from
 * the row's left plus marginLeft to its right minus marginRight, and skips rows whose position
 * type is LAST or ALONE.
 */
package com.didi.soda.merchant.common.widget.listview.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under every row but the last, inset by the left and right margins.
 */
public class MarginLineDivider extends LineDivider {

    /**
     * These are positionType values compared in onDraw; a row with either one gets no line.
     */
    private static final int LAST = 64;
    private static final int ALONE = 80;

    private final Paint paint = new Paint();
    /**
     * The height is kept here as well as passed to super, because onDraw draws with it.
     */
    private final int height;
    private final int marginLeft;
    private final int marginRight;

    public MarginLineDivider(int color, int height, int marginLeft, int marginRight) {
        super(color, height);
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int positionType) {
        if (positionType != LAST && positionType != ALONE) {
            // For example, a row from 0 to 1080 with margins 32 and 32 and a height of 2 gets a
            // line from x 32 to 1048, from its bottom to its bottom plus 2.
            canvas.drawRect(child.getLeft() + marginLeft, child.getBottom(),
                    child.getRight() - marginRight, child.getBottom() + height, paint);
        }
    }
}
