/*
 * Grid layout manager that adds sticky section headers and an optional custom smooth scroller. A
 * StickyHeaderHelper is fed every layout pass, every scroll that actually moves content, full
 * recycles and window attaches. From these it finds header items in the bound WrapperAdapter and
 * lets its renderer pin one above the list. setWrapperAdapter must be called before the first
 * layout, because the helper reads the adapter there; it also copies span count and span sizes
 * from the adapter. Scroll offsets are reported as 0 while the adapter's header layout sits flush
 * at the start.
 */
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.hotpatch.Hack;

/**
 * 1)可以有headerView，当它滑出屏幕时的粘性状态
 * 2)提供{@link android.support.v7.widget.RecyclerView.SmoothScroller} 可自定义滚动
 */
public class SodaGridLayoutManager extends GridLayoutManager implements WrapperLayoutManager {
    /**
     * Receives this manager's layout, scroll, recycle and attach events. It is created per
     * instance, so its state never crosses managers.
     */
    private StickyHeaderHelper headerHelper = new StickyHeaderHelper();
    /**
     * When null, smooth scrolling falls back to the GridLayoutManager default.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    public SodaGridLayoutManager(Context context) {
        // Uses span count 1 and orientation 1 (VERTICAL) until setWrapperAdapter supplies the
        // adapter's span count.
        super(context, 1, 1, false);
        // Never runs; references Hack for the hotpatch tool.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public SodaGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
    }

    @Override
    public void setWrapperAdapter(WrapperAdapter wrapperAdapter) {
        // Binding first lets the helper build its OrientationHelper from this manager's
        // orientation at this moment.
        this.headerHelper.bind(this, wrapperAdapter);
        this.setSpanCount(wrapperAdapter.getSpanCount());
        // The adapter's lookup decides how many spans each position takes, for example letting
        // header and footer rows fill a whole row.
        this.setSpanSizeLookup(wrapperAdapter.getSpanSizeLookup());
    }

    @Override
    public void detachStickyHeaders() {
        this.headerHelper.resetHeader();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The helper runs after the super layout, so the children it scans for visible headers are
        // already placed.
        super.onLayoutChildren(recycler, state);
        this.headerHelper.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = super.scrollVerticallyBy(dy, recycler, state);
        // Only a real move updates the sticky header. A scroll that is blocked at an edge returns
        // 0 and is skipped.
        if (Math.abs(result) > 0) {
            this.headerHelper.onScrolled();
        }

        return result;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = super.scrollHorizontallyBy(dx, recycler, state);
        if (Math.abs(result) > 0) {
            this.headerHelper.onScrolled();
        }

        return result;
    }

    @Override
    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);
        // The pinned header is dropped because the views the helper was tracking have just been
        // recycled.
        this.headerHelper.onRecycleAllViews();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // The helper is notified first so that a fresh renderer exists for this RecyclerView. On
        // reattach it also replays the known header positions and redraws the header.
        this.headerHelper.onAttached(recyclerView);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (this.smoothScroller == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            // The same scroller object is reused: its target is overwritten and it is restarted on
            // each call.
            this.smoothScroller.setTargetPosition(position);
            this.startSmoothScroll(this.smoothScroller);
        }

    }

    public void setSmoothScroller(RecyclerView.SmoothScroller smoothScroller) {
        this.smoothScroller = smoothScroller;
    }

    @Override
    @Deprecated
    public int findFirstVisibleItemPosition() {
        return super.findFirstVisibleItemPosition();
    }

    @Override
    @Deprecated
    public int findLastVisibleItemPosition() {
        return super.findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisibleHeaderPosition() {
        return this.headerHelper.getFirstVisibleHeaderPosition();
    }

    @Override
    public int getLastVisibleHeaderPosition() {
        return this.headerHelper.getLastVisibleHeaderPosition();
    }

    @Override
    @Deprecated
    public int findFirstCompletelyVisibleItemPosition() {
        return super.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    @Deprecated
    public View findViewByPosition(int position) {
        return super.findViewByPosition(position);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        // Reports an offset of 0 when there are no children, or when the adapter's header layout
        // is child 0 and the next child starts at the edge.
        return this.headerHelper.isHeaderAtTop() ? 0 : super.computeHorizontalScrollOffset(state);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return this.headerHelper.isHeaderAtTop() ? 0 : super.computeVerticalScrollOffset(state);
    }
}
