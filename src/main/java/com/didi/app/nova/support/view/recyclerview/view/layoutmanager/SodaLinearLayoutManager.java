/*
 * Linear layout manager with sticky section headers and an optional custom smooth scroller. Layout
 * passes, scrolls that move content, full recycles and window attaches are all forwarded to a
 * StickyHeaderHelper. That helper locates header items in the bound WrapperAdapter and has its
 * renderer pin one above the list. setWrapperAdapter must be called before the first layout,
 * because the helper reads the adapter during layout. Scroll offsets read 0 while the adapter's
 * header layout is flush with the start edge.
 */
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.hotpatch.Hack;

/**
 * 1)可以有headerView，当它滑出屏幕时的粘性状态
 * 2)Besides,we provide {@link android.support.v7.widget.RecyclerView.SmoothScroller}
 */
public class SodaLinearLayoutManager extends LinearLayoutManager implements WrapperLayoutManager {
    /**
     * One helper per manager. It holds the header positions and the renderer for whichever
     * RecyclerView this manager is attached to.
     */
    private StickyHeaderHelper headerHelper = new StickyHeaderHelper();
    /**
     * Null means smoothScrollToPosition uses the LinearLayoutManager default.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    public SodaLinearLayoutManager(Context context) {
        // Defaults to a vertical, non-reversed list.
        super(context, LinearLayoutManager.VERTICAL, false);
        // Never runs; references Hack for the hotpatch tool.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public SodaLinearLayoutManager(Context context, int orientation, boolean isReverse) {
        super(context, orientation, isReverse);
    }

    @Override
    public void setWrapperAdapter(WrapperAdapter wrapperAdapter) {
        // Unlike the grid manager, only the helper is bound here; there are no span settings to
        // copy.
        this.headerHelper.bind(this, wrapperAdapter);
    }

    @Override
    public void detachStickyHeaders() {
        this.headerHelper.resetHeader();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The helper runs after the children are laid out, so its visible-header scan sees their
        // final positions.
        super.onLayoutChildren(recycler, state);
        this.headerHelper.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int result = super.scrollVerticallyBy(dy, recycler, state);
        // A scroll that consumed no distance, for example at the end of the list, leaves the
        // sticky header untouched.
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
        // All child views have just gone back to the recycler, so the renderer detaches its pinned
        // view.
        this.headerHelper.onRecycleAllViews();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // The helper runs before the super call, so it creates a renderer and view retriever bound
        // to this RecyclerView. If headers were already known, it redraws the pinned header at
        // once.
        this.headerHelper.onAttached(recyclerView);
        super.onAttachedToWindow(recyclerView);
    }

    public void setSmoothScroller(RecyclerView.SmoothScroller smoothScroller) {
        this.smoothScroller = smoothScroller;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (this.smoothScroller == null) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            // The stored scroller is retargeted and started again for each request rather than
            // being created anew.
            this.smoothScroller.setTargetPosition(position);
            this.startSmoothScroll(this.smoothScroller);
        }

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
        // Returns 0 if the list is empty, or while the adapter's header layout is child 0 and
        // child 1 starts at the edge or is missing.
        return this.headerHelper.isHeaderAtTop() ? 0 : super.computeHorizontalScrollOffset(state);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return this.headerHelper.isHeaderAtTop() ? 0 : super.computeVerticalScrollOffset(state);
    }
}
