/*
 * Fetches a StockItemListEntity for one id as a CallbackTask. execute delegates to the protected
 * fetchItemStatus, which passes the stored itemId to getItemsByCateId on the dishes API. Any
 * exception from the call propagates out of execute.
 */
package com.didi.soda.merchant.business.dishes.common.task;

import com.didi.soda.merchant.business.dishes.common.model.StockItemListEntity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.task.CallbackTask;

public class QueryItemStatusTask extends CallbackTask {
    private String sourceId;
    private String itemId;

    @Override
    protected Object execute() throws Exception {
        return fetchItemStatus();
    }

    public QueryItemStatusTask(String sourceId, String itemId, BaseRpcCallback callback) {
        super(callback);
        this.sourceId = sourceId;
        this.itemId = itemId;
    }

    protected StockItemListEntity fetchItemStatus() throws Exception {
        return RpcServiceManager.getDishesApi().getItemsByCateId(itemId);
    }
}
