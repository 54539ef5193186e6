/*
 * A horizontal scroll view whose only child is a LinearLayout strip of equally weighted TextView
 * tabs. addTab appends a tab's view and selects it when nothing is selected yet. A click goes
 * through Tab.select to the layout's select, which swaps the views' selected state, tells the
 * listeners, scrolls the tab toward the centre and redraws the underline in onDraw. The layout
 * field selected and each tab's position are the shared state. removeAllTabs sets every position
 * to -1, so old Tab objects can no longer be selected.
 */
package com.didi.soda.merchant.common.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.soda.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs that scrolls sideways, with a line under the selected one. As with the design
 * library's TabLayout, the first tab added is selected (telling the listeners already added), and
 * selecting the selected tab again reports a reselect.
 */
public class MerchantTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * This is null while the layout has no tabs, including after removeAllTabs.
     */
    private Tab selected;

    public MerchantTabLayout(Context context) {
        this(context, null);
    }

    public MerchantTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the view's width when the tabs fit, so the weights
        // share out the visible width.
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.merchant_FF7A45));
        // 2 dp in pixels, for example 6 px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The scroll view, as a ViewGroup, would otherwise skip onDraw and the underline would
        // never be drawn.
        setWillNotDraw(false);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // position equals the tab's index in tabs; tabs are only appended or cleared all at once,
        // so positions stay 0..n-1.
        tab.position = tabs.size();
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share of the strip.
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            // Only the first tab added, or the first one after removeAllTabs, is selected here,
            // and only listeners added before this call hear about it.
            select(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        // Clearing sends no unselect callback.
        selected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops the listeners, for a page going away.
     */
    public void release() {
        listeners.clear();
    }

    void select(Tab tab) {
        // The loops run over a copy so that a listener may add or remove listeners from inside a
        // callback without a ConcurrentModificationException.
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (tab == selected) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // The selection changes before any callback runs, so listeners see the new tab as
        // selected; the old tab is reported unselected before the new one is reported selected.
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (OnTabSelectedListener listener : current) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        invalidate();
        // The target centres the tab: for a tab at left 600 and 200 wide in a 720-wide view, it
        // scrolls to 600 - 360 + 100 = 340. Math.max keeps tabs near the start from producing a
        // negative scroll.
        smoothScrollTo(Math.max(0, tab.view.getLeft() - getWidth() / 2 + tab.view.getWidth() / 2), 0);
        for (OnTabSelectedListener listener : current) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 0 means the tab has not been laid out, so the underline waits for a later
        // draw.
        if (selected != null && selected.view.getWidth() > 0) {
            int bottom = getHeight();
            // The tab's left and right are in strip coordinates, and the strip sits at the scroll
            // content's origin, so the underline follows the scrolled canvas.
            canvas.drawRect(selected.view.getLeft(), bottom - indicatorHeight, selected.view.getRight(), bottom, indicatorPaint);
        }
    }

    /**
     * The class is not static so that a tab can reach the layout's context, its selected field and
     * its select method.
     */
    public class Tab {
        private final TextView view;
        private Object tag;
        private int position = -1;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, 0, padding, 0);
            // Selected tabs show the accent colour and others the dark text colour; the layout's
            // select switches between them through setSelected.
            view.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{ContextCompat.getColor(getContext(), R.color.merchant_FF7A45),
                            ContextCompat.getColor(getContext(), R.color.merchant_color_text_dark)}));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            // This compares against the layout's current selection, not the view's selected state.
            return selected == this;
        }

        /**
         * Only a tab that is in the layout can be selected.
         */
        public void select() {
            // position is -1 for a tab not yet added or one dropped by removeAllTabs.
            if (position >= 0) {
                MerchantTabLayout.this.select(this);
            }
        }
    }

    /**
     * For one change, onTabUnselected for the old tab comes before onTabSelected for the new one;
     * choosing the current tab again calls only onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
