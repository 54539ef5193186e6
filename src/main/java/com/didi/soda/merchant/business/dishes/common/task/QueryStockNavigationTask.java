/*
 * Fetches a StockNavigationEntity as a CallbackTask. execute delegates to the overridable
 * fetchStockNavigation, which calls getItemIndexJump on the dishes API and returns its result for
 * the callback.
 */
package com.didi.soda.merchant.business.dishes.common.task;

import com.didi.soda.merchant.business.dishes.common.model.StockNavigationEntity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.task.CallbackTask;

public class QueryStockNavigationTask extends CallbackTask {

    @Override
    protected Object execute() throws Exception {
        return fetchStockNavigation();
    }

    public QueryStockNavigationTask(BaseRpcCallback callback) {
        super(callback);
    }

    protected StockNavigationEntity fetchStockNavigation() throws Exception {
        return RpcServiceManager.getDishesApi().getItemIndexJump();
    }
}
