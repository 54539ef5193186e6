/*
 * Hands out RPC service proxies built by one shared SodaRpcServiceFactory, which is configured
 * with an RxCallFactory and ResultHandler. Each typed getter looks up its base URL from
 * EnvironmentRepo and goes through getService. getService creates a proxy once per interface class
 * and afterwards returns it from the cache. The cache is read and written, and the instance
 * created, only under the class lock in getService.
 */
package com.didi.soda.merchant.common.net;

import android.app.Application;

import com.didi.soda.merchant.business.account.common.rpc.AccountRpc;
import com.didi.soda.merchant.business.account.common.rpc.ShopRpc;
import com.didi.soda.merchant.business.dishes.common.rpc.DishRpc;
import com.didi.soda.merchant.business.dishes.common.rpc.QrCodeRpc;
import com.didi.soda.merchant.business.operation.common.api.OperationApi;
import com.didi.soda.merchant.business.order.common.api.OrderApi;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.rpc.IdCollectorRpcService;
import com.didi.soda.merchant.function.push.rpc.PushRpcService;
import com.didi.soda.rpc.RxCallFactory;
import com.didi.soda.rpc.SodaRpcServiceFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.swarm.launcher.locator.ServiceLocator;

public class RpcServiceManager {

    private static volatile RpcServiceManager instance = null;
    private SodaRpcServiceFactory factory;
    /**
     * Keyed by service interface only, not by base URL.
     */
    private android.support.v4.util.ArrayMap<Class<?>, RpcService> serviceCache = new android.support.v4.util.ArrayMap<>();
    private static final Object lock = new Object();

    public static OrderApi getOrderApi() {
        return getService(OrderApi.class, getEnvironmentId());
    }

    public static AccountRpc getAccountApi() {
        return getService(AccountRpc.class, getEnvironmentId());
    }

    public static DishRpc getDishesApi() {
        return getService(DishRpc.class, getEnvironmentId());
    }

    public static ShopRpc getAccountBillApi() {
        return getService(ShopRpc.class, getEnvironmentId());
    }

    public static OperationApi getOperationApi() {
        return getService(OperationApi.class, getEnvironmentId());
    }

    public static QrCodeRpc getDishesSkuApi() {
        return getService(QrCodeRpc.class, getEnvironmentId());
    }

    public static IdCollectorRpcService getPushApi() {
        // The push id collector uses the message URL rather than the base URL used by the other
        // getters.
        return getService(IdCollectorRpcService.class, RepoAccess.getRepo(EnvironmentRepo.class).getMessageUrl());
    }

    public static PushRpcService getPushMessageApi() {
        return getService(PushRpcService.class, getEnvironmentId());
    }

    /**
     * Read on every call, though it only matters the first time a given service is created.
     */
    private static String getEnvironmentId() {
        return RepoAccess.getRepo(EnvironmentRepo.class).getBaseUrl();
    }

    private RpcServiceManager() {
        // Built once; every service created afterwards shares this call factory and result
        // handler.
        factory = new SodaRpcServiceFactory.Builder()
                .addFactory(new RxCallFactory())
                .resultHandler(new ResultHandler())
                .build(ServiceLocator.getService(Application.class));
    }

    // only called while holding the RpcServiceManager class lock
    private static RpcServiceManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new RpcServiceManager();
            }
        }

        return instance;
    }

    /**
     * baseUrl is used only when the class is first requested. Later calls with a different URL
     * still return the cached proxy, for example after the base URL in EnvironmentRepo changes.
     */
    public static <T extends RpcService> T getService(Class<T> clazz, String baseUrl) {
        synchronized (RpcServiceManager.class) {
            T t = (T) getInstance().serviceCache.get(clazz);
            if (t == null) {
                t = getInstance().factory.createService(clazz, baseUrl);
                getInstance().serviceCache.put(clazz, t);
            }
            return t;
        }
    }
}
