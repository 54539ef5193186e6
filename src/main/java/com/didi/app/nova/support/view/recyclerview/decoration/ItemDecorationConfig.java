/*
 * Gives every row the configured side margins and a gap below it, leaving the gap off the last row
 * of a linear list; it draws nothing.
 */
package com.didi.app.nova.support.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for rows: margins left and right, and a gap between rows.
 */
public class ItemDecorationConfig implements ItemDecorator {

    /**
     * All three start at 0, so any value left unset adds no space.
     */
    private int spacing;
    private int leftMargin;
    private int rightMargin;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int positionType) {
        // Only the linear flags 64 and 80 drop the gap; grid flags such as 8 never equal these, so
        // grid bottom rows keep it.
        boolean last = positionType == BaseDecoration.LAST || positionType == BaseDecoration.ALONE;
        outRect.set(leftMargin, 0, rightMargin, last ? 0 : spacing);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int positionType) {
    }
}
