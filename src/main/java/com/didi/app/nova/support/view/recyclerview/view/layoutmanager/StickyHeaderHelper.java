/*
 * Tracks which adapter positions hold sticky header items and drives a StickyHeaderRenderer that
 * pins one of them. bind must come before the first layout pass, because findHeaderPositions reads
 * the wrapper adapter. onAttached builds the renderer and view retriever; until then, layout
 * events only refresh the position list and scroll events do nothing. Each layout rescans the
 * data, hands the same list object to the renderer, and asks it to redraw from the first visible
 * position and the visible header views. The helper also converts visible positions to data
 * positions and reports whether the adapter's header layout sits at the start.
 */
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.app.nova.support.view.recyclerview.item.StickyHeaderItem;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for implementing the sticky header. It is bound to a layout manager and
 * notified about its layout, scroll, recycle and attach events.
 */
class StickyHeaderHelper {
    private WrapperLayoutManager layoutManager;
    private WrapperAdapter wrapperAdapter;
    private StickyHeaderRenderer headerRenderer;
    private ViewRetriever.RecyclerViewRetriever recyclerViewRetriever;
    /**
     * The renderer keeps a reference to this same list, so clearing and refilling it in
     * findHeaderPositions updates the renderer as well.
     */
    private List<Integer> headerPositions = new ArrayList<>();
    private OrientationHelper orientationHelper;
    private int stickyPosition = -1;

    StickyHeaderHelper() {
        // Never runs; references Hack for the hotpatch tool.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void bind(WrapperLayoutManager layoutManager, WrapperAdapter wrapperAdapter) {
        this.layoutManager = layoutManager;
        this.wrapperAdapter = wrapperAdapter;
        // The cast requires the bound manager to be a RecyclerView.LayoutManager, as both Soda
        // managers are. The orientation is captured at bind time.
        this.orientationHelper = OrientationHelper.createOrientationHelper((RecyclerView.LayoutManager) this.layoutManager, this.layoutManager.getOrientation());
    }

    void resetHeader() {
        if (this.headerRenderer != null) {
            // Goes through setOrientation, which clears the sticky position and schedules removal
            // of the pinned view. The vertical orientation set here lasts until the next
            // refreshHeader applies the manager's own orientation.
            this.headerRenderer.setOrientation(RecyclerView.VERTICAL);
        }

    }

    void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.findHeaderPositions();
        // Before onAttached there is no renderer, so only the position list is refreshed.
        if (this.headerRenderer != null) {
            this.refreshHeader();
        }

    }

    void onScrolled() {
        if (this.headerRenderer != null) {
            // Unlike refreshHeader, this keeps the current orientation and sticky position, so an
            // unchanged header is only repositioned.
            this.headerRenderer.updateHeader(this.layoutManager.findFirstVisibleItemPosition(), this.getVisibleHeaders(), this.recyclerViewRetriever);
        }

    }

    void onRecycleAllViews() {
        if (this.headerRenderer != null) {
            this.headerRenderer.removeHeader();
        }

    }

    void onAttached(RecyclerView recyclerView) {
        // Both are created on every attach, so they always target the current RecyclerView.
        if (this.headerRenderer != null) {
            // The old renderer's pinned view is detached first, so it does not linger in the
            // header container that the new renderer will look up and reuse.
            this.headerRenderer.removeHeader();
        }

        this.recyclerViewRetriever = new ViewRetriever.RecyclerViewRetriever(recyclerView);
        this.headerRenderer = new StickyHeaderRenderer(recyclerView);

        this.headerRenderer.setElevationDp(this.stickyPosition);
        // Header positions from an earlier layout are replayed, so a reattached list shows its
        // header without waiting for the next layout.
        if (this.headerPositions.size() > 0) {
            this.headerRenderer.setHeaderPositions(this.headerPositions);
            this.refreshHeader();
        }

    }

    private void refreshHeader() {
        // setOrientation clears the sticky position and schedules removal. The updateHeader call
        // then rebinds any header it still finds, which cancels that removal.
        this.headerRenderer.setOrientation(this.layoutManager.getOrientation());
        this.headerRenderer.updateHeader(this.layoutManager.findFirstVisibleItemPosition(), this.getVisibleHeaders(), this.recyclerViewRetriever);
    }

    private Map<Integer, View> getVisibleHeaders() {
        // Insertion follows child order, which the renderer relies on to reach the nearest header
        // after the pinned one.
        Map<Integer, View> visibleHeaders = new LinkedHashMap<>();

        for (int i = 0; i < this.layoutManager.getChildCount(); ++i) {
            View view = this.layoutManager.getChildAt(i);
            int position = this.layoutManager.getPosition(view);
            // contains is a linear scan, so this pass costs the child count times the header
            // count.
            if (this.headerPositions.contains(position)) {
                visibleHeaders.put(position, view);
            }
        }

        return visibleHeaders;
    }

    private void findHeaderPositions() {
        this.headerPositions.clear();
        int headerCount = this.wrapperAdapter.getHeaderCount();

        // Positions are adapter positions that include the leading headers, and the bound check
        // skips slots past the data. Example: one leading header and data [A, S, B, S], with S
        // sticky, gives positions 2 and 4.
        for (int i = headerCount; i < this.wrapperAdapter.getItemCount(); ++i) {
            MultiTypeAdapter adapter = this.wrapperAdapter.getAdapter();
            if (i < adapter.getItemCount() + headerCount && adapter.getItem(i - headerCount) instanceof StickyHeaderItem) {
                this.headerPositions.add(i);
            }
        }

        if (this.headerRenderer != null) {
            this.headerRenderer.setHeaderPositions(this.headerPositions);
        }

    }

    int getFirstVisibleHeaderPosition() {
        int position;
        if (this.wrapperAdapter.hasData()) {
            // Returns the data position of the first visible item, or -1 when the adapter has no
            // data.
            position = this.wrapperAdapter.toDataPosition(this.layoutManager.findFirstVisibleItemPosition());
        } else {
            position = -1;
        }

        return position;
    }

    int getLastVisibleHeaderPosition() {
        int position;
        if (this.wrapperAdapter.hasData()) {
            position = this.layoutManager.findLastVisibleItemPosition();
            int footerPosition = this.wrapperAdapter.getFooterPosition();
            // Clamped so that a visible footer maps to the footer slot. Example: last visible 12
            // with the footer at 10 converts 10.
            position = position <= footerPosition ? position : footerPosition;
            position = this.wrapperAdapter.toDataPosition(position);
        } else {
            position = -1;
        }

        return position;
    }

    boolean isHeaderAtTop() {
        // The && binds tighter than ||. The result is true with no children, or when child 0 is
        // the header layout and child 1 is missing or starts exactly at the start edge.
        return this.layoutManager.getChildCount() == 0 || this.layoutManager.getChildAt(0) == this.wrapperAdapter.getHeaderLayout() && this.isViewOnBoundary(this.layoutManager.getChildAt(1));
    }

    private boolean isViewOnBoundary(View view) {
        return view == null || this.orientationHelper.getDecoratedStart(view) == 0;
    }
}
