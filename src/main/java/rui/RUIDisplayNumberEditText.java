/*
 * An edit text that paints a character counter such as 12/50 in its bottom-right corner, with the
 * typed count in one color and the slash and limit in another. Colors, text size and margins come
 * from XML attributes at construction or from Style through setNumberStyle, and both paths refresh
 * the baseline offset from the paint's font metrics. onDraw measures the string against the view's
 * current width and height on every draw.
 */
package rui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.didi.nova.rui.widget.R;

public class RUIDisplayNumberEditText extends RUIEditText {
    /**
     * A paint separate from the view's text paint, so the counter's size and color never affect
     * the edited text.
     */
    private Paint paint;

    private int maxNumberColor;
    private int currentNumberColor;
    private float numberMarginRight;
    private float numberMarginBottom;
    /**
     * The font-metrics bottom, truncated to int: how far descenders reach below the baseline, used
     * to lift the counter above the bottom margin.
     */
    private float numberBaseline;

    public RUIDisplayNumberEditText(Context context) {
        this(context, null);
    }

    public RUIDisplayNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIDisplayNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Starts from the current fields, which are still zero here, so absent attributes give
        // zero colors, margins and text size.
        int currentNumColor = currentNumberColor;
        int maxNumberColor = this.maxNumberColor;
        float numberTextSize = 0;
        float numberMarginRight = this.numberMarginRight;
        float numberMarginBottom = this.numberMarginBottom;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RUIDisplayNumberEditText);
            currentNumColor = a.getColor(R.styleable.RUIDisplayNumberEditText_rui_dnet_currentNumberTextColor, currentNumColor);
            maxNumberColor = a.getColor(R.styleable.RUIDisplayNumberEditText_rui_dnet_maxNumberTextColor, maxNumberColor);
            numberTextSize = a.getDimension(R.styleable.RUIDisplayNumberEditText_rui_dnet_numberTextSize, numberTextSize);
            numberMarginRight = a.getDimension(R.styleable.RUIDisplayNumberEditText_rui_dnet_numberMarginRight, numberMarginRight);
            numberMarginBottom = a.getDimension(R.styleable.RUIDisplayNumberEditText_rui_dnet_numberMarginBottom, numberMarginBottom);

            a.recycle();
        }

        setNumberStyle(numberTextSize, currentNumColor, maxNumberColor, numberMarginRight, numberMarginBottom);
        // font metrics changed when text size changed, so get base line after refresh
        numberBaseline = (int) paint.getFontMetrics().bottom;
    }

    /**
     * Stores margins in pixels, refreshes numberBaseline from the new font metrics and repaints.
     */
    protected final void setNumberStyle(float numberTextSize, int currentNumberColor, int maxNumberColor, float numberMarginRight, float numberMarginBottom) {
        paint.setTextSize(numberTextSize);
        // The int cast drops the fraction, e.g. a metrics bottom of 4.7 is stored as 4.
        numberBaseline = (int) paint.getFontMetrics().bottom;
        this.maxNumberColor = maxNumberColor;
        this.currentNumberColor = currentNumberColor;
        this.numberMarginRight = numberMarginRight;
        this.numberMarginBottom = numberMarginBottom;
        invalidate();
    }

    /**
     * Repaints only when the color actually changes.
     */
    public void setCurrentNumberColor(int color) {
        if (currentNumberColor != color) {
            currentNumberColor = color;
            invalidate();
        }
    }

    @Override
    public void setMaxTextLength(int maxTextLength) {
        super.setMaxTextLength(maxTextLength);
        // The drawn limit comes from getMaxTextLength, so the counter must repaint whenever the
        // limit changes.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The current number is the text length in chars, and the limit part is the raw value,
        // including -1 when no limit is set.
        String currentNumber = String.valueOf(getText().length());
        String maxNumber = String.valueOf(getMaxTextLength());
        String text = currentNumber + "/" + maxNumber;

        // Right-aligns the whole string: with width 300, right margin 10 and a measured width of
        // 40, drawing starts at x 250.
        int startLeft = (int) (getWidth() - numberMarginRight - paint.measureText(text));
        // The baseline sits numberBaseline above the bottom margin, e.g. height 100, bottom margin
        // 8 and baseline offset 4 give y 88.
        int startBottom = (int) (getHeight() - numberMarginBottom - numberBaseline);

        int currentNumberWidth = (int) paint.measureText(currentNumber);
        paint.setColor(currentNumberColor);
        canvas.drawText(currentNumber, startLeft, startBottom, paint);
        paint.setColor(maxNumberColor);
        // The second piece starts where the first one's measured width ends, so the two colors
        // join into one string.
        canvas.drawText("/" + maxNumber, startLeft + currentNumberWidth, startBottom, paint);
    }

    /**
     * Values pass straight through as pixels and color ints, with no Dimension or resource
     * conversion.
     */
    public static class Style<T extends RUIDisplayNumberEditText> extends RUIEditText.Style<T> {
        public float mNumberTextSize;
        public int mCurrentNumberColor;
        public int mMaxNumberColor;
        public float mNumberMarginRight;
        public float mNumberMarginBottom;

        @Override
        public void updateView(T view) {
            super.updateView(view);
            view.setNumberStyle(
                    mNumberTextSize,
                    mCurrentNumberColor,
                    mMaxNumberColor,
                    mNumberMarginRight,
                    mNumberMarginBottom
            );
        }
    }
}
