/*
 * Shows the order history screen: a tab row for order type, a pull-to-refresh list with a
 * load-more footer, a full-page loading view and an empty layout. Tab picks, pull-down, retry and
 * footer load-more all call into the presenter. The presenter answers through the show and hide
 * hooks here, which switch the empty layout, end the refresh and set the footer state. The footer
 * is created in setupSodaRecyclerView, and the hooks skip their work while it or the bound views
 * are null.
 */
package com.didi.soda.merchant.business.order.history.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.widget.PullToRefreshHeaderView;
import com.didi.soda.merchant.common.widget.loading.LoadMoreView;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.LinkedHashMap;

class OrderHistoryView extends Contract.AbsOrderHistoryView implements SodaRecyclerView.LoadMoreListener,
        SodaRecyclerView.PullToRefreshListener {

    @BindView(R.id.tl_order_history_category)
    MerchantTabLayout mOrderHistoryTl;
    @BindView(R.id.srv_order_history)
    SodaRecyclerView mOrderHistorySrv;
    @BindView(R.id.plv_order_history)
    PageLoadingView mOrderHistoryPlv;
    @BindView(R.id.ll_empty)
    LinearLayout mEmptyView;

    private LoadMoreView loadMoreView;
    private LinkedHashMap<String, Integer> orderTypeMap;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Attaching to parent puts the layout into the component's holder; ButterKnife.bind then
        // fills the @BindView fields that later methods use.
        View view = inflater.inflate(R.layout.merchant_component_order_history, parent, true);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void initItemBinders() {
        // Registers one binder, so every row is an OrderV2 history row spaced by the decoration.
        registerBinder(new HistoryOrderBinder(new HistoryOrderSpacingDecoration(getContext())));
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Returns the list bound in inflateView, so that method must have run first or this is
        // null.
        return mOrderHistorySrv;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView orderRV) {
        loadMoreView = new LoadMoreView(getContext());
        orderRV.setPullToRefreshHeaderView(new PullToRefreshHeaderView(getContext()));
        orderRV.setPullToRefreshListener(this);
        orderRV.setFootLoadMoreEnable(true);
        orderRV.setFootLoadMoreView(loadMoreView);
        orderRV.setLoadMoreListener(this);
        orderRV.setItemDecorationEnable(true);
        // Removed rows vanish at once instead of animating out.
        orderRV.getItemAnimator().setRemoveDuration(0);
    }

    private void initView() {
        // Insertion order sets both tab order and type codes: the first tab maps to 0, the second
        // to 1 and the third to 2. If two of the strings were equal, the map would keep one key
        // and show one tab fewer.
        orderTypeMap = new LinkedHashMap<>();
        orderTypeMap.put(getString(R.string.merchant_order_history_all), 0);
        orderTypeMap.put(getString(R.string.merchant_order_history_completed), 1);
        orderTypeMap.put(getString(R.string.merchant_order_history_cancelled), 2);
        for (String orderTypeName : orderTypeMap.keySet()) {
            mOrderHistoryTl.addTab(mOrderHistoryTl.newTab().setText(orderTypeName));
        }
        mOrderHistoryTl.addOnTabSelectedListener(new MerchantTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MerchantTabLayout.Tab tab) {
                CharSequence tabName = tab.getText();
                if (tabName != null) {
                    // The selected tab's text is looked up in the map to get back its type code.
                    getPresenter().changeOrderHistoryType(orderTypeMap.get(tabName.toString()));
                }
            }

            @Override
            public void onTabUnselected(MerchantTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(MerchantTabLayout.Tab tab) {

            }
        });
        // Each row attach or detach re-checks whether the footer should show, and the call after
        // this covers the list before any row exists.
        mOrderHistorySrv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                updateLoadMoreState();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                updateLoadMoreState();
            }
        });
        updateLoadMoreState();
        // The full-page retry reloads the first page, the same as a pull-down.
        setRetryListener(OrderHistoryView.this::onPullToRefresh);
    }

    private void updateLoadMoreState() {
        if (getSodaRecyclerView().canLoadMore()) {
            getSodaRecyclerView().showLoadMore();
        } else {
            getSodaRecyclerView().hideLoadMore();
        }
    }

    @Override
    public void showLoading() {
        // Pull-to-refresh is off while the full-page loading state shows; hideLoading turns it
        // back on.
        mOrderHistoryPlv.showState(1);
        getSodaRecyclerView().setPullToRefreshEnable(false);
    }

    @Override
    public void hideLoading() {
        if (mOrderHistoryPlv != null) {
            mOrderHistoryPlv.showState(0);
            getSodaRecyclerView().setPullToRefreshEnable(true);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String errorMessage) {
        mOrderHistoryPlv.setHint(errorMessage);
    }

    @Override
    public void setRetryListener(PageLoadingView.RetryListener listener) {
        mOrderHistoryPlv.setRetryListener(listener);
    }

    @Override
    public void onPullToRefresh() {
        getPresenter().loadHistoryOrderList(true);
    }

    @Override
    public void onLoadMore() {
        // Does nothing once hasMore is false after an empty or failed next page, until
        // retryLoadMore sets it again.
        if (getPresenter().canLoadMore()) {
            loadMoreView.showLoading(getString(R.string.merchant_loading_hint_default));
            getPresenter().loadHistoryOrderList(false);
        }
    }

    @Override
    void showPullToRefreshEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            hideLoading();
            getSodaRecyclerView().finishRefresh();
        }
    }

    @Override
    void hidePullToRefreshEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
            hideLoading();
            getSodaRecyclerView().finishRefresh();
        }
    }

    @Override
    void showLoadMoreEmptyView() {
        if (loadMoreView != null) {
            loadMoreView.showNoMore(getString(R.string.merchant_order_history_no_more));
        }
    }

    @Override
    void hideLoadMoreEmptyView() {
        if (loadMoreView != null) {
            loadMoreView.hide();
        }
    }

    @Override
    void showPullToRefreshErrorView(int errorCode, String errorMsg) {
        if (mEmptyView != null) {
            // A failed first page shows the same empty layout as an empty one, plus a toast with
            // the message.
            mEmptyView.setVisibility(View.VISIBLE);
            hideLoading();
            getSodaRecyclerView().finishRefresh();
            ToastUtils.showError(getContext(), errorMsg);
        }
    }

    @Override
    void showLoadMoreErrorView(int errorCode, String errorMsg) {
        if (loadMoreView != null) {
            // The footer's retry action calls retryLoadMore.
            loadMoreView.showRetry(this::retryLoadMore);
        }
    }

    final void retryLoadMore() {
        // hasMore must be set first, because the failed next page cleared it and onLoadMore would
        // otherwise return at once.
        getPresenter().setCanLoadMore(true);
        onLoadMore();
    }

}
