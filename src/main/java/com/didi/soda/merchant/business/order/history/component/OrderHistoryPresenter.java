/*
 * Loads order history one page at a time through OrderRepo into a DiffListData list and reports
 * each result to the view. A type or day change resets paging, clears the list and fetches a first
 * page, while load-more fetches the next one. page, hasMore and loading carry paging state between
 * calls and callbacks, and rpc keeps the latest request so a new one can cancel it.
 */
package com.didi.soda.merchant.business.order.history.component;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.business.order.common.model.OrderHistoryListResult;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didichuxing.foundation.rpc.Rpc;

class OrderHistoryPresenter extends Contract.AbsOrderHistoryPresenter {

    private int orderType = 0; // 0 全部订单   1 已完成订单  2  已取消订单

    /**
     * Next page to request; it starts at 1 and moves forward only after a page returns orders.
     */
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;

    /**
     * Day bounds sent to the repo; both stay 0 until changeOrderHistoryShowTime sets them.
     */
    private long startTime;
    private long endTime;

    private Rpc rpc;
    private DiffListData<OrderV2> listManager;
    private OrderRepo orderRepo;

    @Override
    public void onCreate() {
        super.onCreate();
        initOrderRepo();
    }

    @Override
    public void initDataManagers() {
        listManager = createChildDataListManager();
        addDataManager(listManager);
    }

    private void initOrderRepo() {
        orderRepo = RepoAccess.getRepo(OrderRepo.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    void loadHistoryOrderList(boolean isFirstPage) {
        if (isFirstPage) {
            page = 1;
            hasMore = true;
            loading = false;
        }

        // A next-page call made while a request is in flight is dropped. A first page clears
        // loading so it still goes out and cancels the earlier request.
        if (!loading) {
            if (rpc != null) {
                rpc.cancel();
            }

            // isFirstPage is captured by the callback, so a reply is handled by how it was
            // requested. Example: first page 1 returns three orders, so page becomes 2; load-more
            // then asks for page 2 and gets none, so hasMore turns false and page stays 2.
            rpc = orderRepo.fetchOrderPage(getScopeContext(), orderType, startTime, endTime, page, new BaseRpcCallback<OrderHistoryListResult>() {
                @Override
                public void onRpcSuccess(OrderHistoryListResult orderHistoryListResult) {
                    // Once the scope is destroyed, a late reply only records an event and touches
                    // neither the view nor the paging state.
                    if (getScopeContext().getLifecycleState().isDestroyed()) {
                        MerchantEventTracker.create("soda_b_history_order_rpc_callback").track();
                        return;
                    }

                    loading = false;
                    if (orderHistoryListResult != null) {
                        if (isFirstPage) {
                            if (orderHistoryListResult.orderList == null || orderHistoryListResult.orderList.isEmpty()) {
                                hasMore = false;
                                getLogicView().showPullToRefreshEmptyView();
                            } else {
                                hasMore = true;
                                getLogicView().hidePullToRefreshEmptyView();
                                page = page + 1;
                            }
                            // setItems runs for an empty result too, so an empty first page
                            // replaces any old rows.
                            listManager.setItems(orderHistoryListResult.orderList);
                        } else {
                            if (orderHistoryListResult.orderList == null || orderHistoryListResult.orderList.isEmpty()) {
                                hasMore = false;
                                getLogicView().showLoadMoreEmptyView();
                            } else {
                                hasMore = true;
                                getLogicView().hideLoadMoreEmptyView();
                                listManager.addAll(orderHistoryListResult.orderList);
                                page = page + 1;
                            }
                        }
                    }
                }

                @Override
                public void onRpcFailure(SFRpcException e) {
                    super.onRpcFailure(e);
                    if (getScopeContext().getLifecycleState().isDestroyed()) {
                        MerchantEventTracker.create("soda_b_history_order_rpc_callback").track();
                        return;
                    }

                    loading = false;
                    if (isFirstPage) {
                        getLogicView().showPullToRefreshErrorView(e.getCode(), e.getMessage());
                    } else {
                        // A failed next page stops load-more until retryLoadMore sets hasMore
                        // again; a failed first page keeps hasMore as it was reset.
                        hasMore = false;
                        getLogicView().showLoadMoreErrorView(e.getCode(), e.getMessage());
                    }
                }
            });
            loading = true;
        }
    }

    @Override
    void changeOrderHistoryType(int type) {
        // loading is cleared so the reload below is not dropped while an older request runs;
        // loadHistoryOrderList(true) then cancels that request.
        loading = false;
        orderType = type;
        page = 1;
        listManager.clear();

        // Hiding the empty view also hides loading, so showLoading must come after it to leave the
        // loading state on screen and pull-to-refresh off.
        getLogicView().hidePullToRefreshEmptyView();
        getLogicView().showLoading();
        loadHistoryOrderList(true);
    }

    @Override
    void changeOrderHistoryShowTime(long showTime) {
        loading = false;
        startTime = showTime;
        // 24 * 60 * 60 is 86400, one day counted in seconds, so the range spans the day starting
        // at showTime.
        endTime = showTime + 24 * 60 * 60L;
        page = 1;
        listManager.clear();

        getLogicView().hidePullToRefreshEmptyView();
        getLogicView().showLoading();
        loadHistoryOrderList(true);
    }

    @Override
    boolean canLoadMore() {
        return hasMore;
    }

    @Override
    void setCanLoadMore(boolean canLoadMore) {
        this.hasMore = canLoadMore;
    }

}
