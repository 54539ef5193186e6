/*
 * RPC callback that, after a successful call, reloads the stock items of the repo's selected
 * category for the stored page scope.
 */
package com.didi.soda.merchant.business.dishes.common.repo;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.common.net.BaseRpcCallback;

class ReloadStockItemsCallback extends BaseRpcCallback<Object> {
    final StockControlRepo repo;

    final PageScope pageContext;

    ReloadStockItemsCallback(StockControlRepo repo, PageScope pageContext) {
        this.repo = repo;
        this.pageContext = pageContext;
    }

    @Override
    public void onRpcSuccess(Object data) {
        // selectedCategory is read when the call succeeds, so selectCategory must have set it
        // first, or getCateId is called on null.
        repo.loadStockItems(pageContext, repo.selectedCategory.getCateId());
    }

}
