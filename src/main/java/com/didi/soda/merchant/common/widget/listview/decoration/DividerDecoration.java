/*
 * Draws a solid divider of fixed height and color under each list item, inset by left and right
 * margins. getItemOffsets reserves the divider height below each item. onDraw paints a rectangle
 * that fills that reserved strip and follows the item's vertical translation, so the divider moves
 * with animated items.
 */
package com.didi.soda.merchant.common.widget.listview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration implements com.didi.app.nova.support.view.recyclerview.decoration.ItemDecorator {

    private final Rect tempRect = new Rect();

    private Paint paint;

    private int dividerHeight;

    private int dividerColor;

    private int leftMargin;

    private int rightMargin;

    public DividerDecoration(int color, int height, int leftMargin, int rightMargin) {
        paint = new Paint();
        this.dividerColor = color;
        this.dividerHeight = height;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, int itemCount) {
        // Every item, including the last, gets bottom space equal to the divider height.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView rv, View v, int position, int count) {
        if (rv.getLayoutManager() == null) {
            return;
        }
        drawDivider(c, rv, v);
    }

    private void drawDivider(Canvas c, RecyclerView rv, View v) {
        c.save();
        final int left;
        final int right;
        // With clip-to-padding on, the divider is inset past the padding and the canvas is clipped
        // so nothing paints over the padded area. The surrounding save and restore undo the clip.
        if (rv.getClipToPadding()) {
            left = rv.getPaddingLeft() + leftMargin;
            right = rv.getWidth() - rv.getPaddingRight() - rightMargin;
            c.clipRect(left, rv.getPaddingTop(), right,
                    rv.getHeight() - rv.getPaddingBottom());
        } else {
            left = leftMargin;
            right = rv.getWidth() - rightMargin;
        }

        rv.getDecoratedBoundsWithMargins(v, tempRect);
        // The bottom edge includes translationY rounded to whole pixels. For example, a decorated
        // bottom of 300, a translation of 12.6 and a height of 2 give a rectangle from 311 to 313.
        final int bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(v));
        final int top = bottom - dividerHeight;
        c.drawRect(left, top, right, bottom, paint);
        c.restore();
    }
}
