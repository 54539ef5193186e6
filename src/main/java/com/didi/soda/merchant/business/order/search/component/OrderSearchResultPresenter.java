/*
 * Runs the order search request and feeds the outcome to the shared result presenter. A
 * successful, non-empty result gets a placeholder header item added at position 0 before display.
 * An empty or missing result shows no data, and a failure shows the refresh error. Results are not
 * paged.
 */
package com.didi.soda.merchant.business.order.search.component;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.business.order.common.model.OrderSearchResult;
import com.didi.soda.merchant.business.order.common.model.OrderV2;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.component.search.result.SearchResultPresenter;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.foundation.rpc.Rpc;

import java.util.List;

public class OrderSearchResultPresenter extends SearchResultPresenter<OrderV2> {

    /**
     * The repository is fetched once, when the presenter is created.
     */
    private OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);

    @Override
    protected Rpc createRpc(String keyword) {

        // Each new keyword builds a new fetchOrderDetail request. The returned Rpc is handed back
        // to the base class.
        return orderRepo.fetchOrderDetail(getScopeContext(), keyword, new BaseRpcCallback<OrderSearchResult>() {
            @Override
            public void onRpcSuccess(OrderSearchResult searchResult) {
                // Callbacks that arrive after the scope is destroyed are dropped, so no view
                // update is attempted.
                if (getScopeContext().getLifecycle().isDestroyed()) {
                    return;
                }

                // A null response, a null list and an empty list are all handled the same way:
                // showAllData(null).
                if (searchResult == null
                    || searchResult.searchResult == null
                    || searchResult.searchResult.isEmpty()) {

                    showAllData((List) null);
                    return;
                }

                // placeholder item rendered as the list header
                OrderV2 orderV2 = new OrderV2();
                // The -1 index routes this item to OrderSearchHeadBinder and away from
                // OrderSearchBinder.
                orderV2.orderIndex = -1;
                searchResult.searchResult.add(0, orderV2);

                showAllData(searchResult.searchResult);
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {

                if (getScopeContext().getLifecycle().isDestroyed()) {
                    return;
                }

                showRefreshError(exception.getCode(), exception.getMessage());
            }
        });
    }

    @Override
    protected Rpc createLoadMoreRpc(String keyword, OrderV2 itemData) {
        return null;
    }
}
