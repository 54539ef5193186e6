/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): the
 * frame drawn over the preview, with its scan-line animation switched on and off.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private final Paint paint = new Paint();
    private boolean animeFlag;
    private int scanLine;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setAnimeFlag(boolean animeFlag) {
        this.animeFlag = animeFlag;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(left, top, left + size, top + size, paint);
        if (animeFlag && size > 0) {
            canvas.drawLine(left, top + scanLine, left + size, top + scanLine, paint);
            scanLine = (scanLine + 8) % size;
            postInvalidateDelayed(30);
        }
    }
}
