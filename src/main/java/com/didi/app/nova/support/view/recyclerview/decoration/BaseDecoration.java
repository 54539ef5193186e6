package com.didi.app.nova.support.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour under every row but the last of its list.
 */
public abstract class BaseDecoration implements ItemDecorator {

    /** The flag BinderItemDecoration sets on the last row of a linear list. */
    static final int LAST = 64;
    static final int ALONE = 80;

    private final Paint paint = new Paint();
    private final int height;

    protected BaseDecoration(int color, int height) {
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private static boolean isLast(int positionType) {
        return positionType == LAST || positionType == ALONE;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int positionType) {
        outRect.set(0, 0, 0, isLast(positionType) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, View child, int position, int positionType) {
        if (!isLast(positionType)) {
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
        }
    }
}
