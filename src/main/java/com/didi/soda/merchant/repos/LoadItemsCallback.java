/*
 * RPC callback that ignores its result and, on success, reloads the items of whichever category
 * the repo has selected when the response arrives.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.skeleton.PageContext;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.net.RpcCallback;

class LoadItemsCallback extends RpcCallback {

    final StockControlRepo repo;
    final PageContext pageContext;

    LoadItemsCallback(StockControlRepo repo, PageContext pageContext) {
        this.repo = repo;
        this.pageContext = pageContext;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onRpcSuccess(Object o) {
        // Reads selectedCategory at success time, not at construction, so a category must already
        // be selected.
        repo.loadStockItems(pageContext, repo.selectedCategory.getCategoryId());
    }
}
