/*
 * Shows the sold-out list in a grid RecyclerView and links its scrolling to the presenter's title
 * selection. While the user scrolls, the scroll listener passes the visible header range to the
 * presenter, which picks the section title. When a title arrives from outside, updateWhenIdle
 * scrolls to it only if the list is at rest, and it sets lockScrollByTab. The lock keeps that
 * scroll from emitting titles back and is cleared when the scroll state returns to idle. Item
 * clicks are forwarded to the presenter's soldOut and reshelf.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.WrapperLayoutManager;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.SoldOutListEntity;

public class SoldOutManageListView extends RecyclerMvpView<SoldOutManageListPresenter> {

    /**
     * True from a programmatic scroll to a selected title until the next SCROLL_STATE_IDLE; while
     * it is true, onScrolled emits nothing.
     */
    private boolean lockScrollByTab = false;

    // listener that updates the title when scrolling
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public WrapperLayoutManager generateSodaLayoutManager() {
        return createGridLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Built in code rather than inflated. generateSodaRecyclerView casts getView() back to
        // this type, so the root must stay a SodaRecyclerView.
        SodaRecyclerView recyclerView = new SodaRecyclerView(getContext());
        recyclerView.setBackgroundColor(ViewUtils.getColor(getContext(), R.color.merchant_color_page_bg));
        container.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return (SodaRecyclerView) getView();
    }

    public SodaGridLayoutManager createGridLayoutManager() {
        SodaGridLayoutManager gridLayoutManager = new SodaGridLayoutManager(getContext());
        // SNAP_TO_START makes this smooth scroller stop with its target aligned to the top edge,
        // so a scrolled-to header ends at the top.
        gridLayoutManager.setSmoothScroller(new LinearSmoothScroller(getContext()){
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView recyclerView) {
        recyclerView.setItemDecorationEnable(true);
    }

    @Override
    protected void initItemBinders() {
        // The food binder's click callbacks are filled in here to send the sold-out and reshelf
        // actions to the presenter.
        registerBinder(new SoldOutListItemFoodBinder(new SoldOutListDividerDecoration(
                ViewUtils.getColor(getContext(), R.color.merchant_E5E5E5),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_1dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_20dp))) {
            @Override
            public void onSoldOutClicked(SoldOutListEntity.SoldOutItemInfo soldOutItem) {
                getPresenter().soldOut(soldOutItem);
            }

            @Override
            public void onReshelfClicked(SoldOutListEntity.SoldOutItemInfo soldOutItem) {
                getPresenter().reshelf(soldOutItem);
            }
        });

        registerBinder(new SoldOutListItemHeaderBinder());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Added here and removed in onDestroy, so the listener is attached only while the view is
        // alive.
        scrollListener = createScrollListener();
        mSodaRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSodaRecyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * A selection that arrives during a drag or fling is dropped, not queued, so it never competes
     * with the user's own scrolling.
     */
    void updateWhenIdle(Object selectedItem) {
        if (mSodaRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            updateItemsAndLock(selectedItem);
        }
    }

    void updateItemsAndLock(Object selectedItem) {
        mSodaRecyclerView.scrollToItem(selectedItem);
        // Set so that onScrolled calls caused by this scroll do not emit titles back; it stays set
        // until the scroll state next becomes idle.
        lockScrollByTab = true;
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching rest ends any tab-driven scroll, so user scrolling emits titles again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lockScrollByTab = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These header positions form the range the presenter scans; last itself is
                // excluded there.
                int first = getLayoutManager().getFirstVisibleHeaderPosition();
                int last = getLayoutManager().getLastVisibleHeaderPosition();
                Log.d("dev_user", "first = " + first + ", last = " + last);
                Log.d("dev_user", "mLockScrollByTab = " + lockScrollByTab);
                if (!lockScrollByTab) {
                    getPresenter().emitFirstItemInRange(first, last);
                }
            }
        };
    }
}
