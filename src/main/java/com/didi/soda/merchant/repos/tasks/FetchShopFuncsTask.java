/*
 * Fetches the shop's function menu entries from the server and returns them through BaseTask's
 * execute path. A successful response is stored in a per-shop ShopFuncItemsStorage keyed by the
 * shop id. Any exception during the fetch, store or log step is caught and replaced by a locally
 * built menu of five default entries. Callers therefore get either the server entity or the
 * defaults, unless constructing the storage itself throws.
 */
package com.didi.soda.merchant.repos.tasks;

import com.didi.app.nova.foundation.a.h;
import com.didi.soda.merchant.model.entities.ShopFunctionsEntity;
import com.didi.soda.merchant.net.GsonUtil;
import com.didi.soda.merchant.net.MerchantApi;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.support.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

public class FetchShopFuncsTask extends BaseTask {
    private com.didi.sdk.logging.c logger = h.a("FetchShopFuncsTask");

    /**
     * Used only as the storage identifier, because the server request itself takes no shop
     * argument.
     */
    String shopId;

    public FetchShopFuncsTask(String shopId, RpcCallback<ShopFunctionsEntity> callback) {
        super(callback);
        this.shopId = shopId;
    }

    public ShopFunctionsEntity fetchShopFuncs() throws Exception {

        ShopFunctionsEntity result = null;

        // Built outside the try, so a failure here propagates instead of falling back.
        // String.valueOf turns a null shopId into the key "null".
        ShopFuncItemsStorage storage = new ShopFuncItemsStorage(String.valueOf(shopId));

        final ShopFunctionsEntity data;
        try {
            data = MerchantApi.getInstance().getShopFuncs();
            result = data;
            // setData and the JSON logging share the try with the request. If either throws, the
            // fetched data is discarded and the defaults are returned.
            storage.setData(data);
            logger.b("from server : " + GsonUtil.toJson(result));
        } catch (Exception e) {
            // The fallback entity has only funcItems set; its other fields keep whatever the
            // no-arg constructor gives them.
            result = new ShopFunctionsEntity();
            result.funcItems = createDefaultFuncItems();
            logger.b(ExceptionUtil.toLogString(e));
        }

        return result;
    }

    /**
     * Items are created in the order history, product, operate, permission, setting. They are
     * added, and so returned, in the order operate, product, history, permission, setting. Each
     * call builds new item objects.
     */
    final static List<ShopFunctionsEntity.FuncItem> createDefaultFuncItems() {
        List<ShopFunctionsEntity.FuncItem> items = new ArrayList<>();
        ShopFunctionsEntity.FuncItem historyFuncItem = new ShopFunctionsEntity.FuncItem();
        historyFuncItem.icon = "https://static.merchant.example/icons/history";
        historyFuncItem.name = "历史";
        historyFuncItem.url = "main/orderHistory";
        ShopFunctionsEntity.FuncItem productFuncItem = new ShopFunctionsEntity.FuncItem();
        productFuncItem.icon = "https://static.merchant.example/icons/stock";
        productFuncItem.name = "菜品";
        productFuncItem.url = "main/stock";

        ShopFunctionsEntity.FuncItem operateFuncItem = new ShopFunctionsEntity.FuncItem();
        operateFuncItem.icon = "https://static.merchant.example/icons/operate";
        operateFuncItem.name = "运营活动";
        operateFuncItem.url = "main/operate";

        ShopFunctionsEntity.FuncItem permissionFuncItem = new ShopFunctionsEntity.FuncItem();
        permissionFuncItem.icon = "https://static.merchant.example/icons/permissions";
        permissionFuncItem.name = "权限";
        permissionFuncItem.url = "main/permissions";

        ShopFunctionsEntity.FuncItem settingFuncItem = new ShopFunctionsEntity.FuncItem();
        settingFuncItem.icon = "https://static.merchant.example/icons/setting";
        settingFuncItem.name = "设置";
        settingFuncItem.url = "main/setting";
        items.add(operateFuncItem);
        items.add(productFuncItem);
        items.add(historyFuncItem);
        items.add(permissionFuncItem);
        items.add(settingFuncItem);
        return items;
    }

    /**
     * Storage subclass for ShopFunctionsEntity that overrides only the expiry period.
     */
    static class ShopFuncItemsStorage extends com.didi.app.nova.foundation.c.a<ShopFunctionsEntity> {

        //3600秒过期
        private final long EXPIRED_TIME_MILLIS = 3600 * 1000;

        public ShopFuncItemsStorage(String identifier) {
            super(identifier);
        }

        /**
         * Returns 3600 * 1000 = 3,600,000 ms, the one-hour lifetime noted on the field.
         */
        @Override
        protected long expiredTimeMillis() {
            return EXPIRED_TIME_MILLIS;
        }
    }


    /**
     * The Object returned is the ShopFunctionsEntity from fetchShopFuncs, either server data or
     * defaults.
     */
    @Override
    public Object execute() throws Exception {
        return fetchShopFuncs();
    }
}
