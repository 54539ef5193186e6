/*
 * Draws a solid-colour horizontal divider under each item of a RecyclerView, inset on both sides.
 * getItemOffsets reserves a strip below every item, and onDraw paints into that strip.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator;

public class SoldOutListDividerDecoration implements ItemDecorator
{
    private       int    color;
    private       int    dividerHeight;
    private       int    horizontalInset = 0;
    private final Rect   bounds          = new Rect();

    private Paint        paint;

    public SoldOutListDividerDecoration(int color, int dividerHeight, int horizontalInset)
    {
        this.paint = new Paint();
        this.color = color;
        this.dividerHeight = dividerHeight;
        this.horizontalInset = horizontalInset;
        this.paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, int totalItemCount)
    {
        // Every item gets dividerHeight of space below it, including the last one.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View child, int itemPosition, int totalItemCount)
    {
        // Nothing is drawn until the list has a layout manager.
        if (parent.getLayoutManager() == null)
        {
            return;
        }
        // The save/restore pair keeps the clip below from affecting any other drawing on the
        // canvas.
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding())
        {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        }
        else
        {
            left = 0;
            right = parent.getWidth();
        }

        parent.getDecoratedBoundsWithMargins(child, bounds);
        // Adding the child's translationY keeps the divider attached to its item while the item is
        // animated.
        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
        final int top = bottom - dividerHeight;

        // Example: width 1080, no padding, inset 40, height 2 and bounds bottom 300 give a
        // rectangle from (40, 298) to (1040, 300).
        c.drawRect(left + horizontalInset, top, right - horizontalInset, bottom, paint);
        c.restore();
    }
}
