/*
 * Draws a circular countdown: a ring of two round-capped arcs whose foreground share follows a
 * 0–100 progress value, with the remaining time shown as a whole number at the center and an
 * optional caption below it. Construction builds the paints, reads XML attributes and passes them
 * to applyStyle, which Style.updateView also calls. onSizeChanged turns the view size, padding and
 * stroke width into the arc rectangle and text baselines, and onDraw draws from that cached
 * geometry. Props 2000, 2001 and 2002 set progress, remaining time and caption text, and each
 * redraws only when the incoming value differs from the stored one.
 */
package rui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.didi.nova.rui.widget.R;

import java.util.Locale;

import rui.util.TextUtil;
import rui.prop.PropBinding;
import rui.style.Dimension;

/**
 * 圆形倒计时
 */
public class RUICircleCountDown extends RUIView {
    public RUICircleCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDelegate(context, attrs);
    }

    public RUICircleCountDown(Context context) {
        this(context, null);
    }

    public RUICircleCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDelegate(context, attrs);
    }

    /**
     * Creates the drawing objects before readAttributes, because applyStyle writes into these
     * paints and would fail on null ones. It runs after the field initializers, so readAttributes
     * starts from startAngle 270 and sweepAngle 360 as its defaults.
     */
    private void initDelegate(Context context, AttributeSet attrs) {
        center = new Point();
        progressRect = new RectF();
        animator = new ValueAnimator();
        timePaint = new TextPaint();
        unitPaint = new TextPaint();
        fgProgressPaint = new Paint();
        bgProgressPaint = new Paint();

        // Center alignment makes drawText center the string on the x it is given, so drawTime can
        // pass center.x directly.
        timePaint.setTypeface(Typeface.DEFAULT_BOLD);
        timePaint.setTextAlign(Paint.Align.CENTER);

        unitPaint.setTextAlign(Paint.Align.CENTER);

        // Both arcs are stroked rather than filled, and round caps give each arc rounded ends.
        fgProgressPaint.setStyle(Paint.Style.STROKE);
        fgProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgProgressPaint.setStyle(Paint.Style.STROKE);
        bgProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        readAttributes(context, attrs);
        registerProps();
    }

    private Point center;
    private RectF progressRect;
    private ValueAnimator animator;

    private Paint fgProgressPaint;

    private Paint bgProgressPaint;

    private TextPaint timePaint;

    private TextPaint unitPaint;

    // 起始角度
    private float startAngle = 270;
    // 扫描角度
    private float sweepAngle = 360;

    /**
     * Stroke width shared by both arcs; onSizeChanged subtracts it twice from each dimension when
     * sizing the ring.
     */
    private float progressWidth = 0;
    private float textVerticalMargin = 0;

    /**
     * Text baselines cached by onSizeChanged for drawTime: the time sits on the vertical center,
     * the caption below it.
     */
    private float centerY;
    private float captionY;

    /**
     * 读取Attributes中的配置值
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes, sizes and colors stay 0, so text size is 0 and every color is fully
        // transparent until a Style supplies values; geometry values fall back to the current
        // fields.
        int timeColor = 0;
        int unitColor = 0;
        int fgProgressColor = 0;
        int bgProgressColor = 0;
        float timeSize = 0;
        float unitSize = 0;
        boolean antiAlias = false;
        float progressWidth = this.progressWidth;
        float textVerticalMargin = this.textVerticalMargin;
        float startAngle = this.startAngle;
        float sweepAngle = this.sweepAngle;

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUICircleCountDown);

            antiAlias = a.getBoolean(R.styleable.RUICircleCountDown_rui_ccd_antiAlias, antiAlias);
            timeColor = a.getColor(R.styleable.RUICircleCountDown_rui_ccd_timeColor, timeColor);
            timeSize = a.getDimension(R.styleable.RUICircleCountDown_rui_ccd_timeSize, timeSize);
            unitColor = a.getColor(R.styleable.RUICircleCountDown_rui_ccd_unitColor, unitColor);
            unitSize = a.getDimension(R.styleable.RUICircleCountDown_rui_ccd_unitSize, unitSize);
            fgProgressColor = a.getColor(R.styleable.RUICircleCountDown_rui_ccd_fgProgressColor, fgProgressColor);
            bgProgressColor = a.getColor(R.styleable.RUICircleCountDown_rui_ccd_bgProgressColor, bgProgressColor);
            progressWidth = a.getDimension(R.styleable.RUICircleCountDown_rui_ccd_progressWidth, progressWidth);
            textVerticalMargin = a.getDimension(R.styleable.RUICircleCountDown_rui_ccd_textVerticalMargin, textVerticalMargin);
            startAngle = a.getFloat(R.styleable.RUICircleCountDown_rui_ccd_startAngle, startAngle);
            sweepAngle = a.getFloat(R.styleable.RUICircleCountDown_rui_ccd_sweepAngle, sweepAngle);

            a.recycle();
        }

        // applyStyle only stores values and configures paints; the ring rectangle and caption
        // baseline take them up at the next onSizeChanged.
        applyStyle(antiAlias,
                timeSize, timeColor,
                unitSize, unitColor,
                fgProgressColor, bgProgressColor,
                progressWidth, textVerticalMargin,
                startAngle, sweepAngle);
    }

    /**
     * Shared entry point for XML attributes and Style.updateView. Both progress paints get the
     * same stroke width so the two arcs form one ring of even thickness.
     */
    protected final void applyStyle(boolean antiAlias,
                                    float timeSize, int timeColor,
                                    float unitSize, int unitColor,
                                    int fgProgressColor, int bgProgressColor,
                                    float progressWidth, float textVerticalMargin,
                                    float startAngle, float sweepAngle) {

        this.progressWidth = progressWidth;
        this.textVerticalMargin = textVerticalMargin;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;

        timePaint.setAntiAlias(antiAlias);
        timePaint.setTextSize(timeSize);
        timePaint.setColor(timeColor);

        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);

        fgProgressPaint.setAntiAlias(antiAlias);
        fgProgressPaint.setColor(fgProgressColor);
        fgProgressPaint.setStrokeWidth(progressWidth);

        bgProgressPaint.setAntiAlias(antiAlias);
        bgProgressPaint.setColor(bgProgressColor);
        bgProgressPaint.setStrokeWidth(progressWidth);
    }

    /**
     * Boxed defaults substituted when a prop update carries null for progress or remaining time.
     */
    private interface PropDefault {
        Float PROGRESS = 0f;
        Float REMAIN_TIME = 0f;
    }

    /**
     * Percentage of the sweep drawn in the foreground color; updates cap it at 100 and apply no
     * lower bound.
     */
    public float progress = PropDefault.PROGRESS;

    public float remainTime = PropDefault.REMAIN_TIME;

    /**
     * 注册所有的Prop变化
     */
    private void registerProps() {
        bindProp(2000, new PropBinding<Float>() {
            @Override
            public void update(Float newP) {
                // Example: update(150f) stores 150, the cap then sets 100 and the view redraws;
                // update(null) resets to 0.
                newP = newP == null ? PropDefault.PROGRESS : newP;
                if (progress != newP) {
                    progress = newP;
                    if (progress > 100) {
                        progress = 100;
                    }
                    invalidate();
                }
            }

            @Override
            public Float get() {
                return progress;
            }
        });

        bindProp(2001, new PropBinding<Float>() {
            @Override
            public void update(Float newP) {
                newP = newP == null ? PropDefault.REMAIN_TIME : newP;
                if (remainTime != newP) {
                    remainTime = newP;
                    invalidate();
                }
            }

            @Override
            public Float get() {
                return remainTime;
            }
        });

        bindProp(2002, new PropBinding<String>() {
            @Override
            public void update(String newP) {
                // Text may be null, in which case drawTime draws no caption.
                if (!TextUtil.isEqual(text, newP)) {
                    text = newP;
                    invalidate();
                }
            }

            @Override
            public String get() {
                return text;
            }
        });
    }

    public String text;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float stroke = progressWidth;
        // Example: w=200, h=160, no padding, stroke 10 gives min(180, 140) / 2 = 70. The cast
        // truncates stroke before doubling, and the integer division drops any odd pixel.
        int radius = Math.min(w - getPaddingLeft() - getPaddingRight() - (int) stroke * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) stroke * 2) / 2;

        // The center is the view's midpoint, not the center of the padded content area.
        center.x = w / 2;
        center.y = h / 2;

        // Half the stroke is added outside the radius; in the example the rectangle runs from
        // (25,5) to (175,155), and since the stroke straddles that edge its outer side reaches
        // y=0.
        progressRect.left = center.x - radius - stroke / 2;
        progressRect.top = center.y - radius - stroke / 2;
        progressRect.right = center.x + radius + stroke / 2;
        progressRect.bottom = center.y + radius + stroke / 2;

        centerY = center.y;
        // The caption baseline sits the unit text's full height plus the margin below the time
        // baseline.
        captionY = center.y + textVerticalMargin + getTextHeight(unitPaint);

    }

    private float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive in font metrics, so this is the full
        // ascent-to-descent height.
        return Math.abs(metrics.ascent - metrics.descent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTime(canvas);
        drawProgress(canvas);
    }

    private void drawTime(Canvas canvas) {
        // "%.0f" rounds to a whole number, e.g. 9.6 becomes "10"; the default locale chooses the
        // digits.
        String time = String.format(Locale.getDefault(), "%.0f", remainTime);

        canvas.drawText(time, center.x, centerY, timePaint);
        if (text != null) {
            canvas.drawText(text, center.x, captionY, unitPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        // Example: sweepAngle 360 and progress 25 give a 90-degree foreground arc from 270, the
        // top, since Canvas angles start at 3 o'clock and grow clockwise, and a 270-degree
        // background arc starting at 360 where the foreground ends.
        float fgSweepAngle = sweepAngle * progress / 100;
        float fgStartAngle = startAngle + fgSweepAngle;
        canvas.drawArc(progressRect, fgStartAngle, sweepAngle - fgSweepAngle, false, bgProgressPaint);
        canvas.drawArc(progressRect, startAngle, fgSweepAngle, false, fgProgressPaint);
        canvas.restore();
    }

    /**
     * Resolves resource ids and Dimension values against the view's resources and hands the
     * results to applyStyle.
     */
    public static class Style<T extends RUICircleCountDown> extends RUIView.Style<T> {
        // 是否启用抗锯齿
        public boolean mAntiAlias = false;
        public Dimension mTimeSize;
        public int mTimeColorResId;
        public Dimension mUnitSize;
        public int mUnitColorResId;
        public int mFgProgressColorResId;
        public int mBgProgressColorResId;
        public Dimension mProgressWidth;
        /**
         * 时间和下面文字之间的间距
         */
        public Dimension mTextVerticalMargin;
        /**
         * 起始角度
         */
        public float mStartAngle = 270;
        /**
         * 扫描角度
         */
        public float mSweepAngle = 360;

        @Override
        public void updateView(T view) {
            super.updateView(view);

            Resources res = view.getResources();
            float timeSize = getDimenPixels(this.mTimeSize, res);
            // A color resource id of 0 means unset and yields color 0, the same default
            // readAttributes uses.
            int timeColor = this.mTimeColorResId == 0 ? 0 : res.getColor(this.mTimeColorResId);
            float unitSize = getDimenPixels(this.mUnitSize, res);
            int unitColor = this.mUnitColorResId == 0 ? 0 : res.getColor(this.mUnitColorResId);
            int fgProgressColor = this.mFgProgressColorResId == 0 ? 0 : res.getColor(this.mFgProgressColorResId);
            int bgProgressColor = this.mBgProgressColorResId == 0 ? 0 : res.getColor(this.mBgProgressColorResId);
            float progressWidth = getDimenPixels(this.mProgressWidth, res);
            float textVerticalMargin = getDimenPixels(this.mTextVerticalMargin, res);
            float startAngle = mStartAngle;
            float sweepAngle = mSweepAngle;

            view.applyStyle(mAntiAlias,
                    timeSize, timeColor,
                    unitSize, unitColor,
                    fgProgressColor, bgProgressColor,
                    progressWidth, textVerticalMargin,
                    startAngle, sweepAngle);
        }
    }
}
