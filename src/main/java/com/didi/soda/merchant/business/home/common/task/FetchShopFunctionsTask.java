/*
 * Task whose execute returns the result of fetchShopFunctions, with the given callback passed to
 * the CallbackTask base. The fetch asks the account RPC API for the sidebar function entries. On
 * any exception it returns a built-in five-entry list marked fromFallback instead of throwing, so
 * a failed request still yields entries to show.
 */
package com.didi.soda.merchant.business.home.common.task;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.task.CallbackTask;
import com.didi.soda.merchant.common.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商户功能按钮
 */
public class FetchShopFunctionsTask extends CallbackTask {
    @Override
    public Object execute() throws Exception {
        return fetchShopFunctions();
    }

    private Logger logger = LoggerProvider.getLogger("FetchShopFuncsTask");

    public FetchShopFunctionsTask(BaseRpcCallback callback) {
        super(callback);
    }

    public ShopFunctionsEntity fetchShopFunctions() throws Exception {
        ShopFunctionsEntity fetchListEntity ;
        try {
            fetchListEntity = RpcServiceManager.getAccountApi().getSidebarFunctions();
            // If the API returns null, this line throws a NullPointerException, which the catch
            // below turns into the fallback list.
            fetchListEntity.fromFallback = false;
            // The whole response is logged as JSON on each successful fetch.
            logger.info("from server : " + GsonUtil.toJson(fetchListEntity));
        } catch (Exception e) {
            // 请求失败时使用本地默认功能列表
            fetchListEntity = new ShopFunctionsEntity();
            fetchListEntity.funcList = defaultFuncItems();
            fetchListEntity.fromFallback = true;
            // The exception is only logged and not rethrown, so callers can tell a failure apart
            // only by checking fromFallback.
            logger.info(ExceptionUtils.getStackTraceString(e));
        }
        return fetchListEntity;
    }

    /**
     * Each call builds new entries in a new ArrayList, so a caller that changes the returned list
     * or its items does not affect later fallbacks.
     */
    static final List<ShopFunctionsEntity.FuncItem> defaultFuncItems() {
        List<ShopFunctionsEntity.FuncItem> result = new ArrayList<>();

        ShopFunctionsEntity.FuncItem orderHistory = new ShopFunctionsEntity.FuncItem();
        orderHistory.icon = "https://assets.example/static/public/do1_J1sJSRYKyjFPYUiNYTBN";
        orderHistory.name = "历史";
        orderHistory.url = "sodamerchant://merchant.example/orderHistory";

        ShopFunctionsEntity.FuncItem product = new ShopFunctionsEntity.FuncItem();
        product.icon = "https://assets.example/static/public/do1_6vt3qar5zMR1zsxPuans";
        product.name = "菜品";
        product.url = "sodamerchant://merchant.example/stock";

        ShopFunctionsEntity.FuncItem operation = new ShopFunctionsEntity.FuncItem();
        operation.icon = "https://assets.example/static/public/do1_PQaJJNSXZH1KCx9S4xkj";
        operation.name = "运营活动";
        operation.url = "sodamerchant://merchant.example/operate";

        ShopFunctionsEntity.FuncItem accounts = new ShopFunctionsEntity.FuncItem();
        accounts.icon = "https://assets.example/static/public/do1_FIHbXlPb3nGCnGRJaXbd";
        accounts.name = "权限";
        accounts.url = "sodamerchant://merchant.example/permissions";

        ShopFunctionsEntity.FuncItem setting = new ShopFunctionsEntity.FuncItem();
        setting.icon = "https://assets.example/static/public/do1_UgyLnnALKicpqadKthgx";
        setting.name = "设置";
        setting.url = "sodamerchant://merchant.example/setting";

        // The add order, not the construction order, sets the list order: operation, product,
        // order history, accounts, then setting.
        result.add(operation);
        result.add(product);
        result.add(orderHistory);
        result.add(accounts);
        result.add(setting);
        return result;
    }
}
