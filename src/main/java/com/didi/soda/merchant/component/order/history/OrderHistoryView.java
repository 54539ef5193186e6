/*
 * Shows the paged order history list, with category tabs, a full-page loader, an empty view and a
 * load-more footer. The user's actions (a tab pick, pull-to-refresh, a load-more scroll, a retry)
 * become presenter calls. The presenter answers through the show and hide methods, which update
 * the empty view, the loader and the footer. setupSodaRecyclerView creates loadMoreView, and the
 * footer methods rely on it being set first.
 */
package com.didi.soda.merchant.component.order.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.order.list.RefreshHeaderView;
import com.didi.soda.merchant.widget.loading.LoadMoreView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.merchant.widget.tablayout.MerchantTabLayout;
import com.didi.soda.merchant.widget.toast.ToastUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

class OrderHistoryView extends Contract.AbsOrderHistoryView implements SodaRecyclerView.LoadMoreListener, SodaRecyclerView.PullToRefreshListener {
    @BindView(R.id.ll_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.plv_order_history)
    PageLoadingView mOrderHistoryPlv;
    @BindView(R.id.srv_order_history)
    SodaRecyclerView mOrderHistorySrv;
    @BindView(R.id.tl_order_history_category)
    MerchantTabLayout mOrderHistoryTl;
    private LoadMoreView loadMoreView;
    /**
     * Maps each tab label to the type index sent to the presenter. Its insertion order (All 0,
     * Completed 1, Cancelled 2) is also the order in which the tabs are added.
     */
    private LinkedHashMap<String, Integer> tabIndexMap;

    OrderHistoryView() {
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The layout is attached to the container right away (true).
        return inflater.inflate(R.layout.merchant_component_order_history, container, true);
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return this.mOrderHistorySrv;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tabs and listeners are set up after the base class's onCreate has run.
        setupTabs();
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new HistoryOrderBinder(new HistoryItemDecorator(getContext())));
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView recyclerView) {
        // Created here because onLoadMore and the load-more show and hide methods all use this
        // field.
        this.loadMoreView = new LoadMoreView(getContext());
        recyclerView.setPullToRefreshHeaderView(new RefreshHeaderView(getContext()));
        recyclerView.setPullToRefreshListener(this);
        recyclerView.setFootLoadMoreEnable(true);
        recyclerView.setFootLoadMoreView(this.loadMoreView);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemDecorationEnable(true);
        // A zero remove duration makes removed rows disappear at once instead of animating out.
        recyclerView.getItemAnimator().setRemoveDuration(0);
    }

    /**
     * Builds the tabs, wires tab selection to the presenter, keeps the footer's visibility in step
     * with the list, and makes the loader's retry button run a full refresh.
     */
    private void setupTabs() {
        this.tabIndexMap = new LinkedHashMap<>();
        this.tabIndexMap.put(getString(R.string.merchant_order_history_all), 0);
        this.tabIndexMap.put(getString(R.string.merchant_order_history_completed), 1);
        this.tabIndexMap.put(getString(R.string.merchant_order_history_cancelled), 2);
        Iterator<String> it = this.tabIndexMap.keySet().iterator();
        while (it.hasNext()) {
            this.mOrderHistoryTl.addTab(this.mOrderHistoryTl.newTab().setText(it.next()));
        }
        this.mOrderHistoryTl.addOnTabSelectedListener(new MerchantTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MerchantTabLayout.Tab tab) {
                CharSequence text = tab.getText();
                if (text != null) {
                    // The tab's text is looked up in tabIndexMap, so the lookup needs each tab
                    // label to be one of the map's keys.
                    OrderHistoryView.this.getPresenter().changeOrderHistoryType(OrderHistoryView.this.tabIndexMap.get(text.toString()).intValue());
                }
            }

            @Override
            public void onTabUnselected(MerchantTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(MerchantTabLayout.Tab tab) {
            }
        });
        // Each child attaching or detaching can change whether the content fills the list, so the
        // footer state is checked again each time.
        this.mOrderHistorySrv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                OrderHistoryView.this.refreshLoadState();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                OrderHistoryView.this.refreshLoadState();
            }
        });
        // Checked once at setup too, before any child has attached.
        refreshLoadState();
        setRetryListener(new PageLoadingView.RetryListener() {
            @Override
            public void onRetry() {
                OrderHistoryView.this.onPullToRefresh();
            }
        });
    }

    /**
     * The load-more footer shows only when the content fills the list. A short list that fits on
     * screen never shows it.
     */
    private void refreshLoadState() {
        if (getSodaRecyclerView().isContentFull()) {
            getSodaRecyclerView().showFootLoadMore();
        } else {
            getSodaRecyclerView().hideFootLoadMore();
        }
    }

    @Override
    public void showLoading() {
        // State 1 shows the full-page loader. Pull-to-refresh is disabled so a second load cannot
        // start while it is showing.
        this.mOrderHistoryPlv.setLoadingState(1);
        getSodaRecyclerView().setPullToRefreshEnable(false);
    }

    @Override
    public void hideLoading() {
        // The null check lets this run after the bindings have been cleared, when mOrderHistoryPlv
        // is null.
        if (this.mOrderHistoryPlv != null) {
            this.mOrderHistoryPlv.setLoadingState(0);
            getSodaRecyclerView().setPullToRefreshEnable(true);
        }
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void setLoadingHint(String hint) {
        this.mOrderHistoryPlv.setHint(hint);
    }

    @Override
    public void setRetryListener(PageLoadingView.RetryListener listener) {
        this.mOrderHistoryPlv.setRetryListener(listener);
    }

    @Override
    public void onPullToRefresh() {
        // true makes the presenter load from the first page again.
        getPresenter().loadHistoryOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // Loading text is shown and the next page (refresh false) is requested only while the
        // presenter says more remain.
        if (getPresenter().canLoadMore()) {
            this.loadMoreView.showLoading(getString(R.string.merchant_loading_hint_default));
            getPresenter().loadHistoryOrderList(false);
        }
    }

    @Override
    void showPullToRefreshEmptyView() {
        // Every refresh result also ends the page loader and the refresh spinner.
        this.mEmptyView.setVisibility(View.VISIBLE);
        hideLoading();
        getSodaRecyclerView().finishPullToRefresh();
    }

    @Override
    void hidePullToRefreshEmptyView() {
        this.mEmptyView.setVisibility(View.GONE);
        hideLoading();
        getSodaRecyclerView().finishPullToRefresh();
    }

    @Override
    void showLoadMoreEmptyView() {
        this.loadMoreView.showEmpty(getString(R.string.merchant_order_history_no_more));
    }

    @Override
    void hideLoadMoreEmptyView() {
        this.loadMoreView.hide();
    }

    @Override
    void showPullToRefreshErrorView(int status, String msg) {
        // A failed refresh shows the empty view and a toast with msg. status is not used.
        this.mEmptyView.setVisibility(View.VISIBLE);
        hideLoading();
        getSodaRecyclerView().finishPullToRefresh();
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    void showLoadMoreErrorView(int status, String msg) {
        // A failed page load keeps the rows already shown and puts a retry action in the footer.
        // status and msg are ignored.
        this.loadMoreView.showRetry(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onLoadMoreRetry() {
                OrderHistoryView.this.retryLoadMore();
            }
        });
    }

    final void retryLoadMore() {
        // canLoadMore is set back to true first, because onLoadMore does nothing while it is
        // false.
        getPresenter().setCanLoadMore(true);
        onLoadMore();
    }
}
