/*
 * RPC callback that, once a call succeeds, re-fetches categories for the stored page scope without
 * emitting any loading state.
 */
package com.didi.soda.merchant.business.dishes.common.repo;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.common.net.BaseRpcCallback;

class ReloadCategoriesCallback extends BaseRpcCallback<Object> {

    final StockControlRepo repo;

    final PageScope pageContext;

    ReloadCategoriesCallback(StockControlRepo repo, PageScope pageContext) {
        this.repo = repo;
        this.pageContext = pageContext;
    }

    @Override
    public void onRpcSuccess(Object data) {
        // Passing false keeps loadingStateEmitter silent during this reload.
        repo.loadCategories(pageContext, false);
    }

}
