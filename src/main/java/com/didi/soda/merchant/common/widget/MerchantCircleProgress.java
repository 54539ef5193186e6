/*
 * A ring with a progress arc and its value as centred text. Each setter stores its value in a
 * field or in one of the four paints, then calls invalidate so the next onDraw uses it. onDraw
 * fits a square ring into the padded area, then draws the full track arc and a progress arc whose
 * sweep is the track's sweep times progress/max. It then draws the rounded value, with the unit
 * line under it when a unit is set. progress is clamped against the max current at the time of the
 * call, so setMax should come before setProgress.
 */
package com.didi.soda.merchant.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of max, with the value and a unit in its middle (the order
 * card's countdown: minutes left out of the minutes allowed). The ring leaves a gap at the bottom
 * (gapRatio of the circle) and starts at startAngle, measured as Canvas measures it. The setters
 * return this so that they chain.
 */
public class MerchantCircleProgress extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw allocates no rectangle.
     */
    private final RectF ring = new RectF();

    /**
     * With the defaults (startAngle 0, gapRatio 0), the ring is closed and starts at three
     * o'clock, because Canvas angles run clockwise from the positive x axis.
     */
    private float max = 100f;
    private float progress;
    private float startAngle;
    private float gapRatio;
    private String unitText = "";

    public MerchantCircleProgress(Context context) {
        this(context, null);
    }

    public MerchantCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
    }

    public MerchantCircleProgress setUnitText(String unitText) {
        // Null becomes "" so the isEmpty check in onDraw never meets null.
        this.unitText = unitText == null ? "" : unitText;
        invalidate();
        return this;
    }

    public MerchantCircleProgress setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
        return this;
    }

    public MerchantCircleProgress setBackgroundStrokeWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setProgressStrokeWidth(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setValueTextSize(float size) {
        valuePaint.setTextSize(size);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setValueTextColor(int color) {
        valuePaint.setColor(color);
        invalidate();
        return this;
    }

    public MerchantCircleProgress setUnitTextSize(float size) {
        unitPaint.setTextSize(size);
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

    /** The share of the circle left open, from 0 (a full ring) to below 1. */
    public MerchantCircleProgress setGapRatio(float gapRatio) {
        // The ratio is clamped so the sweep stays positive: 1.5 gives 0.99 (a 3.6 degree arc), and
        // -0.2 gives 0 (a full ring).
        this.gapRatio = Math.max(0f, Math.min(gapRatio, 0.99f));
        invalidate();
        return this;
    }

    /** A max of zero or below counts as 1, so the ring never divides by zero. */
    public void setMax(float max) {
        this.max = max > 0 ? max : 1f;
        // Lowering max pulls progress down with it, and raising max later does not restore it:
        // with progress 80, setMax(50) leaves 50, and a later setMax(100) still leaves 50.
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    /** Held between 0 and max. */
    public void setProgress(float progress) {
        // The clamp uses the max set so far: with the default max of 100, setProgress(120) stores
        // 100, and a later setMax(150) keeps 100.
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizing by the wider stroke keeps both arcs inside the view.
        float stroke = Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The view is too small to hold a ring, which includes a zero size before layout.
        if (size <= stroke) {
            return;
        }
        // This centres the square in the padded area and insets it by half the stroke, since a
        // stroke is centred on its path. For example, a 200×120 view with no padding and stroke 10
        // gives size 120, left 45 and top 5, so the ring runs from 45 to 155 across and 5 to 115
        // down.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        ring.set(left, top, left + size - stroke, top + size - stroke);

        // With gapRatio 0.25 the track sweeps 270°, so progress 30 of max 60 draws a 135° arc.
        float sweep = 360f * (1f - gapRatio);
        canvas.drawArc(ring, startAngle, sweep, false, backgroundPaint);
        canvas.drawArc(ring, startAngle, sweep * (progress / max), false, progressPaint);

        float cx = ring.centerX();
        float cy = ring.centerY();
        // The value is rounded half up, so 29.5 shows as 30.
        String value = String.valueOf(Math.round(progress));
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent+descent puts the middle of the glyphs
        // on cy.
        float valueBaseline = cy - (valueMetrics.ascent + valueMetrics.descent) / 2f;
        if (unitText.isEmpty()) {
            canvas.drawText(value, cx, valueBaseline, valuePaint);
        } else {
            Paint.FontMetrics unitMetrics = unitPaint.getFontMetrics();
            // With a unit, the value rises by half a unit line and the unit's baseline sits one
            // unit line below the value's. The pair is therefore centred together; with a unit
            // height of 20, the value moves up 10 and the unit baseline lands 10 below the centred
            // baseline.
            float unitHeight = unitMetrics.descent - unitMetrics.ascent;
            canvas.drawText(value, cx, valueBaseline - unitHeight / 2f, valuePaint);
            canvas.drawText(unitText, cx, valueBaseline - unitHeight / 2f + unitHeight, unitPaint);
        }
    }
}
