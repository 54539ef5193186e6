/*
 * RPC callback that ignores its success result and reloads the repo's category list with the
 * stored page context.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.skeleton.PageContext;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.net.RpcCallback;

class RefreshCategoriesCallback extends RpcCallback {

    final StockControlRepo repo;
    final PageContext pageContext;

    RefreshCategoriesCallback(StockControlRepo repo, PageContext pageContext) {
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
        // Category subscribers then get the fresh list through refreshCategories.
        repo.refreshCategories(pageContext);
    }
}
