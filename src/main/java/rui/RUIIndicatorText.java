/*
 * A text view that shows the page position as "current/total", with the current page shown
 * one-based, so currentPage 2 and totalPages 10 read "3/10". The current number gets one size span
 * and one colour span, and the slash and total get another pair. Span styles come from XML
 * attributes at construction, or later from Style.updateView through setSpanStyles. That method
 * and both page props rebuild the whole text.
 */
package rui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.didi.nova.rui.widget.R;

import rui.config.DebugConfig;
import rui.prop.PropBinding;
import rui.prop.PropsAware;
import rui.style.Dimension;

public class RUIIndicatorText extends RUIText implements PropsAware {

    /**
     * Values used when either page prop is set to null.
     */
    private static class PropDefault {
        private static final Integer CURRENT_PAGE_NUMBER = 0;
        private static final Integer TOTAL_PAGE_NUMBER = 0;
    }

    /**
     * Span objects are created in setSpanStyles and reattached to each newly built string, so they
     * must exist before updateText runs.
     */
    private AbsoluteSizeSpan currentSizeSpan;
    private AbsoluteSizeSpan totalSizeSpan;
    private ForegroundColorSpan currentColorSpan;
    private ForegroundColorSpan totalColorSpan;
    public int currentPage = PropDefault.CURRENT_PAGE_NUMBER;
    public int totalPages = PropDefault.TOTAL_PAGE_NUMBER;

    public RUIIndicatorText(Context context) {
        this(context, null);
    }

    public RUIIndicatorText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIIndicatorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * readAttributes must come first because it creates the spans. It already rebuilds the text
     * through setSpanStyles, so the next call rebuilds it again with the same values.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        updateText();

        bindProps();
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // These stay 0 when there are no attributes or an attribute is missing, so such a view
        // gets 0-pixel size spans and colour-0 spans until setSpanStyles is called with other
        // values.
        int currentPageTextSize = 0;
        int totalPageTextSize = 0;
        int currentPageTextColor = 0;
        int totalPageTextColor = 0;

        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RUIIndicatorText);
            currentPageTextSize = ta.getDimensionPixelSize(R.styleable.RUIIndicatorText_rui_it_currentPageTextSize, 0);
            totalPageTextSize = ta.getDimensionPixelSize(R.styleable.RUIIndicatorText_rui_it_totalPageTextSize, 0);
            currentPageTextColor = ta.getColor(R.styleable.RUIIndicatorText_rui_it_currentPageTextColor, 0);
            totalPageTextColor = ta.getColor(R.styleable.RUIIndicatorText_rui_it_totalPageTextColor, 0);
            // The TypedArray is returned for reuse once all four values have been read.
            ta.recycle();
        }

        setSpanStyles(currentPageTextSize, totalPageTextSize, currentPageTextColor, totalPageTextColor);
    }

    /**
     * Replaces all four spans and redraws the text right away; it is protected and final so Style
     * can apply resource values.
     */
    protected final void setSpanStyles(
            int currentPageTextSizePixels,
            int totalPageTextSizePixels,
            int currentPageTextColor,
            int totalPageTextColor)
    {
        currentSizeSpan = new AbsoluteSizeSpan(currentPageTextSizePixels);
        totalSizeSpan = new AbsoluteSizeSpan(totalPageTextSizePixels);
        currentColorSpan = new ForegroundColorSpan(currentPageTextColor);
        totalColorSpan = new ForegroundColorSpan(totalPageTextColor);

        updateText();
    }

    private void bindProps() {
        // the text is built from the page numbers, so the inherited text props are dropped
        unbindProp(1000);
        unbindProp(1001);

        // Null maps to 0, and the Integer is unboxed for the comparison, so only a change rebuilds
        // the text. A negative count throws in debug builds and is otherwise stored as 0.
        bindProperty(2001, new PropBinding<Integer>() {
            @Override
            public void update(Integer totalPages) {
                if (totalPages == null) {
                    totalPages = PropDefault.TOTAL_PAGE_NUMBER;
                }

                if (RUIIndicatorText.this.totalPages != totalPages) {
                    RUIIndicatorText.this.totalPages = totalPages;
                    if (RUIIndicatorText.this.totalPages < 0) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mTotalPageNumber cannot be smaller than 0");
                        }
                        RUIIndicatorText.this.totalPages = 0;
                    }
                    updateText();
                }
            }

            @Override
            public Integer get() {
                return RUIIndicatorText.this.totalPages;
            }
        });

        // Handled like the count, with no check against totalPages, so currentPage 9 with
        // totalPages 3 shows "10/3".
        bindProperty(2000, new PropBinding<Integer>() {
            @Override
            public void update(Integer currentPage) {
                if (currentPage == null) {
                    currentPage = PropDefault.CURRENT_PAGE_NUMBER;
                }

                if (RUIIndicatorText.this.currentPage != currentPage) {
                    RUIIndicatorText.this.currentPage = currentPage;
                    if (RUIIndicatorText.this.currentPage < 0) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mCurrentPageNumber cannot be smaller than 0");
                        }
                        RUIIndicatorText.this.currentPage = 0;
                    }
                    updateText();
                }
            }

            @Override
            public Integer get() {
                return RUIIndicatorText.this.currentPage;
            }
        });

    }

    /**
     * Offsets for currentPage 9 and totalPages 12: the text is "10/12", firstSlashStart is 2,
     * firstSlashEnd and secondSlashStart are 3, and secondSlashEnd is 5. The current spans
     * therefore cover [0,2) and the total spans cover [2,5).
     */
    private void updateText()
    {
        final String currentPageStr = String.valueOf(currentPage + 1);
        final String totalPagesStr = String.valueOf(totalPages);

        final int firstSlashStart = currentPageStr.length();
        final int firstSlashEnd = firstSlashStart + "/".length();
        final int secondSlashStart = firstSlashEnd;
        final int secondSlashEnd = secondSlashStart + totalPagesStr.length();

        // the total-page spans also cover the slash
        final SpannableString spannableString = new SpannableString(
                currentPageStr + "/" + totalPagesStr);
        spannableString.setSpan(currentSizeSpan, 0, firstSlashStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(currentColorSpan, 0, firstSlashStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(totalSizeSpan, firstSlashStart, secondSlashEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(totalColorSpan, firstSlashStart, secondSlashEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableString);
    }

    public static class Style<T extends RUIIndicatorText> extends RUIText.Style<T> {

        public Dimension mCurrentPageTextSize;

        public Dimension mTotalPageTextSize;

        public int mCurrentPageTextColorResId;

        public int mTotalPageTextColorResId;

        /**
         * Applies the inherited style first, then converts both dimensions to pixels, truncating
         * them with the int cast. It resolves both colour resource ids, which must name colour
         * resources, and setSpanStyles then rebuilds the text.
         */
        @Override
        public void updateView(T view) {
            super.updateView(view);
            Resources res = view.getResources();

            view.setSpanStyles(
                (int) getDimenPixels(mCurrentPageTextSize, res),
                (int) getDimenPixels(mTotalPageTextSize, res),
                res.getColor(mCurrentPageTextColorResId),
                res.getColor(mTotalPageTextColorResId)
            );
        }
    }
}
