package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring with an opening (gapRatio of the circle left out) that fills in proportion to
 * progress / max, with the progress value in the middle and a unit under it. The ring starts at
 * startAngle (degrees, clockwise from three o'clock). Stroke widths are in dp, text sizes in pixels.
 * The setters chain.
 */
public class MerchantCircleProgress extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private String unitText = "";
    private float startAngle = 90;
    private float gapRatio = 0;
    private float max = 100;
    private float progress = 0;

    public MerchantCircleProgress(Context context) {
        this(context, null);
    }

    public MerchantCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(dp(4));
        }
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(dp(14));
        unitPaint.setTextSize(dp(10));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public MerchantCircleProgress setUnitText(String unitText) {
        this.unitText = unitText == null ? "" : unitText;
        invalidate();
        return this;
    }

    public MerchantCircleProgress setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
        return this;
    }

    public MerchantCircleProgress setBackgroundStrokeWidth(float widthDp) {
        backgroundPaint.setStrokeWidth(dp(widthDp));
        invalidate();
        return this;
    }

    public MerchantCircleProgress setProgressStrokeWidth(float widthDp) {
        progressPaint.setStrokeWidth(dp(widthDp));
        invalidate();
        return this;
    }

    public MerchantCircleProgress setValueTextSize(float sizePx) {
        valuePaint.setTextSize(sizePx);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setValueTextColor(int color) {
        valuePaint.setColor(color);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setUnitTextSize(float sizePx) {
        unitPaint.setTextSize(sizePx);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setUnitTextColor(int color) {
        unitPaint.setColor(color);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setBackgroundRingColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setProgressRingColor(int color) {
        progressPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * The share of the circle left open, 0 to 1.
     */
    public MerchantCircleProgress setGapRatio(float gapRatio) {
        this.gapRatio = Math.max(0, Math.min(1, gapRatio));
        invalidate();
        return this;
    }

    /**
     * A max of 0 or less leaves the ring empty.
     */
    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public float getMax() {
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(48);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        float diameter = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - diameter) / 2f;
        float top = (getHeight() - diameter) / 2f;
        ring.set(left, top, left + diameter, top + diameter);
        float sweep = 360f * (1 - gapRatio);
        canvas.drawArc(ring, startAngle, sweep, false, backgroundPaint);
        float fraction = max > 0 ? Math.max(0, Math.min(1, progress / max)) : 0;
        if (fraction > 0) {
            canvas.drawArc(ring, startAngle, sweep * fraction, false, progressPaint);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawText(String.valueOf((int) progress), cx, cy, valuePaint);
        canvas.drawText(unitText, cx, cy + unitPaint.getTextSize(), unitPaint);
    }
}
