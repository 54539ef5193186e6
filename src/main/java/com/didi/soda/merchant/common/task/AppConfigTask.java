/*
 * Fetches the app configuration over RPC on the work thread, caches it in the given storage and
 * returns it, so that the CallbackTask base hands it to the callback on the main thread.
 */
package com.didi.soda.merchant.common.task;

import com.didi.soda.merchant.common.model.AppConfig;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.AppConfigRepo;

public class AppConfigTask extends CallbackTask<AppConfig> {

    private AppConfigRepo.AppConfigStorage storage;

    @Override
    protected AppConfig execute() throws Exception {
        return loadAppConfig();
    }

    public AppConfigTask(AppConfigRepo.AppConfigStorage storage, BaseRpcCallback<AppConfig> callback) {
        super(callback);
        this.storage = storage;
    }

    /**
     * Storage is written only after the RPC returns, so a thrown error leaves the cached value
     * alone, while a null config is stored and then reported to the callback as a failure.
     */
    protected AppConfig loadAppConfig() throws Exception {
        AppConfig config = RpcServiceManager.getAccountApi().getAppConfig();
        storage.setData(config);
        return config;
    }
}
