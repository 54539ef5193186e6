/*
 * A frame layout that draws a centred horizontal row of equal dots, one per page, and marks the
 * current page's dot as selected. Prop 2001 sets the page count and rebuilds the row, and prop
 * 2000 sets the current page and moves the selection. A rebuild reselects the stored current page,
 * so the two props may arrive in either order: current 5 followed by total 8 ends with the sixth
 * dot selected.
 */
package rui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.nova.rui.widget.R;

import rui.config.DebugConfig;
import rui.prop.PropBinding;

public class RUIIndicatorImage extends RUIFrameLayout {

    /**
     * Values used when either page prop is set to null.
     */
    private static class PropDefault {
        private static final Integer CURRENT_PAGE_NUMBER = 0;
        private static final Integer TOTAL_PAGE_NUMBER = 0;
    }

    /**
     * Dot width and height, and the left and right margin of each dot, in pixels read from
     * dimension resources.
     */
    private int indicatorSize;
    private int indicatorMargin;
    private LinearLayout container;
    /**
     * Child currently marked selected, kept so the next selection can clear it; it is reset to
     * null on every rebuild because the old children are gone.
     */
    private View selectedView;
    public int currentPage = PropDefault.CURRENT_PAGE_NUMBER;
    public int totalPages = PropDefault.TOTAL_PAGE_NUMBER;


    public RUIIndicatorImage(Context context) {
        this(context, null);
    }

    public RUIIndicatorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RUIIndicatorImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The container must exist before the bindings are registered, since both bindings update it.
     */
    private void init(Context context, AttributeSet attrs) {
        indicatorSize = getResources().getDimensionPixelSize(R.dimen.rui_indicator_view_size);
        indicatorMargin = getResources().getDimensionPixelSize(R.dimen.rui_indicator_view_margin);
        container = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
        bindPageProps();
    }

    private void bindPageProps() {
        // Null maps to 0, and the comparison unboxes the Integer, so only a different value
        // triggers work. A negative count throws in debug builds and is otherwise stored as 0. For
        // example, going from 0 to 3 adds three dots and selects the first one when currentPage is
        // 0.
        bindProperty(2001, new PropBinding<Integer>() {
            @Override
            public void update(Integer totalPages) {
                if (totalPages == null) {
                    totalPages = PropDefault.TOTAL_PAGE_NUMBER;
                }
                if (RUIIndicatorImage.this.totalPages != totalPages) {
                    RUIIndicatorImage.this.totalPages = totalPages;
                    if (RUIIndicatorImage.this.totalPages < 0) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mTotalPageNumber cannot be smaller than 0");
                        }
                        RUIIndicatorImage.this.totalPages = 0;
                    }
                    refreshIndicators(container, RUIIndicatorImage.this.totalPages);
                }
            }

            @Override
            public Integer get() {
                return RUIIndicatorImage.this.totalPages;
            }
        });

        // Same null and negative handling as the count. An index at or past totalPages is stored
        // but selects nothing, so the previously selected dot stays selected: with 3 pages,
        // setting 5 leaves the old dot lit.
        bindProperty(2000, new PropBinding<Integer>() {
            @Override
            public void update(Integer currentPage) {
                if (currentPage == null) {
                    currentPage = PropDefault.CURRENT_PAGE_NUMBER;
                }
                if (RUIIndicatorImage.this.currentPage != currentPage) {
                    RUIIndicatorImage.this.currentPage = currentPage;
                    if (RUIIndicatorImage.this.currentPage < 0) {
                        if (DebugConfig.isDebug()) {
                            throw new IllegalStateException("mCurrentPageNumber cannot be smaller than 0");
                        }
                        RUIIndicatorImage.this.currentPage = 0;
                    }
                    selectIndicator(container, RUIIndicatorImage.this.currentPage);
                }

            }

            @Override
            public Integer get() {
                return RUIIndicatorImage.this.currentPage;
            }
        });
    }

    /**
     * Clears all dots and the selection, then adds count dots that share the selector background;
     * a count of 0 leaves the row empty.
     */
    private void refreshIndicators(LinearLayout container, int count) {
        container.removeAllViews();
        selectedView = null;
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View indicatorView = new View(getContext());
            indicatorView.setBackgroundResource(R.drawable.rui_selector_indicator_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            container.addView(indicatorView, params);
        }
        selectIndicator(container, currentPage);
    }

    /**
     * The upper-bound check keeps the index below the child count, because after a rebuild the
     * container holds exactly totalPages children.
     */
    private void selectIndicator(LinearLayout container, int index) {
        if (index < totalPages) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = container.getChildAt(index);
            selectedView.setSelected(true);
        }
    }

    public static class Style<T extends RUIIndicatorImage> extends RUIFrameLayout.Style<T> {
    }
}
