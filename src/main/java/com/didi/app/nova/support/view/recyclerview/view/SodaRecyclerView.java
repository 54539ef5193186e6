package com.didi.app.nova.support.view.recyclerview.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.adapter.WrapperAdapter;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaLinearLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.WrapperLayoutManager;

/**
 * A RecyclerView for MultiTypeAdapters: it wraps the adapter with a pull-to-refresh header row
 * and a load-more footer row, decorates rows through their binders, and lays rows out vertically
 * unless given another layout manager.
 *
 * Pull to refresh: dragging down at the top of the list opens the header; let go past the
 * header's own height (or 60dp) and the list refreshes until finishRefresh. Load more: while the
 * footer is shown, it coming into view asks the listener for more, and so does a layout that
 * changes the rows in view while it stays in view.
 */
public class SodaRecyclerView extends RecyclerView {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private final RefreshHeaderLayout headerLayout;
    private final FrameLayout footerView;
    private WrapperAdapter wrapperAdapter;
    private boolean itemDecorationEnable = true;

    private boolean pullToRefreshEnable;
    private View pullToRefreshHeader;
    private PullToRefreshListener pullToRefreshListener;
    private int refreshState = STATE_IDLE;
    private float lastY = -1;

    private boolean footLoadMoreEnable;
    private View loadMoreView;
    private boolean loadMoreShown;
    private LoadMoreListener loadMoreListener;

    public SodaRecyclerView(Context context) {
        this(context, null);
    }

    public SodaRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SodaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerLayout = new RefreshHeaderLayout(context);
        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getLayoutManager() == null) {
            setLayoutManager(new SodaLinearLayoutManager(context));
        }
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view == footerView) {
                    maybeLoadMore();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * A MultiTypeAdapter is shown inside a WrapperAdapter (header and footer rows around it).
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof MultiTypeAdapter) {
            wrapperAdapter = new WrapperAdapter((MultiTypeAdapter) adapter, headerLayout, footerView);
            super.setAdapter(wrapperAdapter);
            bindLayoutManager();
            applyItemDecoration();
        } else {
            wrapperAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        bindLayoutManager();
    }

    public void setSodaLayoutManager(LayoutManager layout) {
        setLayoutManager(layout);
    }

    private void bindLayoutManager() {
        if (wrapperAdapter != null && getLayoutManager() instanceof WrapperLayoutManager) {
            wrapperAdapter.refreshSpanCount();
            ((WrapperLayoutManager) getLayoutManager()).setWrapperAdapter(wrapperAdapter);
        }
    }

    public WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    /**
     * Turns the binders' row decorations on or off.
     */
    public void setItemDecorationEnable(boolean enable) {
        itemDecorationEnable = enable;
        applyItemDecoration();
    }

    private void applyItemDecoration() {
        if (wrapperAdapter == null) {
            return;
        }
        removeItemDecoration(wrapperAdapter.getHelper());
        if (itemDecorationEnable) {
            addItemDecoration(wrapperAdapter.getHelper());
        }
    }

    /**
     * Scrolls the item's row to the top.
     */
    public void scrollToItem(Object item) {
        if (wrapperAdapter == null || item == null) {
            return;
        }
        int position = wrapperAdapter.indexOfData(item);
        if (position < 0) {
            return;
        }
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    // ---- pull to refresh ----

    public void setPullToRefreshEnable(boolean enable) {
        pullToRefreshEnable = enable;
        if (!enable && refreshState == STATE_PULLING) {
            resetHeader();
        }
    }

    public void setPullToRefreshHeaderView(View header) {
        headerLayout.removeAllViews();
        pullToRefreshHeader = header;
        if (header != null) {
            headerLayout.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshState == STATE_REFRESHING;
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void finishRefresh() {
        boolean wasRefreshing = refreshState == STATE_REFRESHING;
        refreshState = STATE_IDLE;
        if (wasRefreshing && callback() != null) {
            callback().onComplete();
        }
        resetHeader();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    private PullToRefreshLifeCallBack callback() {
        return pullToRefreshHeader instanceof PullToRefreshLifeCallBack
                ? (PullToRefreshLifeCallBack) pullToRefreshHeader : null;
    }

    private int refreshThreshold() {
        if (pullToRefreshHeader != null) {
            pullToRefreshHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (pullToRefreshHeader.getMeasuredHeight() > 0) {
                return pullToRefreshHeader.getMeasuredHeight();
            }
        }
        return Math.round(60 * getResources().getDisplayMetrics().density);
    }

    private void resetHeader() {
        headerLayout.setVisibleHeight(0);
        if (refreshState == STATE_PULLING) {
            refreshState = STATE_IDLE;
        }
        if (callback() != null) {
            callback().onReset();
        }
    }

    private boolean atTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullToRefreshEnable || pullToRefreshHeader == null || refreshState == STATE_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (atTop() && (dy > 0 || headerLayout.getVisibleHeight() > 0)) {
                    if (refreshState == STATE_IDLE) {
                        refreshState = STATE_PULLING;
                        if (callback() != null) {
                            callback().onStart(false, 0);
                        }
                    }
                    int height = headerLayout.getVisibleHeight() + Math.round(dy / 2);
                    headerLayout.setVisibleHeight(height);
                    if (callback() != null) {
                        callback().onMove(false, false, Math.max(height, 0));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshState == STATE_PULLING) {
                    if (callback() != null) {
                        callback().onRelease();
                    }
                    int threshold = refreshThreshold();
                    if (headerLayout.getVisibleHeight() >= threshold) {
                        refreshState = STATE_REFRESHING;
                        headerLayout.setVisibleHeight(threshold);
                        if (callback() != null) {
                            callback().onRefresh();
                        }
                        if (pullToRefreshListener != null) {
                            pullToRefreshListener.onPullToRefresh();
                        }
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    // ---- load more ----

    public void setFootLoadMoreEnable(boolean enable) {
        footLoadMoreEnable = enable;
        if (!enable) {
            hideLoadMore();
        }
    }

    public void setFootLoadMoreView(View view) {
        footerView.removeAllViews();
        loadMoreView = view;
        if (view != null) {
            footerView.addView(view);
            view.setVisibility(loadMoreShown ? VISIBLE : GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * True while the footer may show: load more is on, a footer view is set and the list holds rows
     * (an empty list shows its own empty view, no footer).
     */
    public boolean canLoadMore() {
        return footLoadMoreEnable && loadMoreView != null && wrapperAdapter != null && wrapperAdapter.hasData();
    }

    public void showLoadMore() {
        if (loadMoreView != null && canLoadMore()) {
            boolean wasShown = loadMoreShown;
            loadMoreShown = true;
            loadMoreView.setVisibility(VISIBLE);
            if (!wasShown) {
                maybeLoadMore();
            }
        }
    }

    public void hideLoadMore() {
        loadMoreShown = false;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(GONE);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // RecyclerView calls this with 0, 0 after a layout that changed the rows in view, e.g. a
        // page that came in while the footer was already in view and leaves it there.
        if (dx == 0 && dy == 0 && footerView.getTop() < getHeight()) {
            maybeLoadMore();
        }
    }

    private void maybeLoadMore() {
        if (loadMoreShown && canLoadMore() && loadMoreListener != null && footerLaidOut()) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Whether the layout manager holds the footer. A footer that a page pushes out stays a child of
     * the list while it animates out of view, but no longer the layout manager's.
     */
    private boolean footerLaidOut() {
        LayoutManager layout = getLayoutManager();
        for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) == footerView) {
                return true;
            }
        }
        return false;
    }

    public interface PullToRefreshListener {
        void onPullToRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * What a pull-to-refresh header view hears while it is pulled, released and closed.
     */
    public interface PullToRefreshLifeCallBack {
        void onStart(boolean isSuccessUpdate, int updateListCount);

        void onMove(boolean isSticky, boolean isComplete, int scrollYDistance);

        void onRefresh();

        void onRelease();

        void onComplete();

        void onReset();
    }
}
