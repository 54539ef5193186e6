/*
 * Fetches shop settings through the account-bill API and stores the result as this repo's data. It
 * then passes the result to an optional callback and copies the business time and average produce
 * time into MerchantRepo, so screens that observe that repo see the new hours. On failure, the
 * base callback's handling runs before the caller's own handling. When a scope is given, the
 * request is bound to it.
 */
package com.didi.soda.merchant.business.setting.common.repo;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.merchant.business.account.common.model.ShopBusinessInfo;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.foundation.rpc.Rpc;

public class BusinessTimeRepo extends Repo<ShopBusinessInfo> {

    public void fetchBusinessHours(PageScope scopeContext, BaseRpcCallback<ShopBusinessInfo> callback) {

        Rpc rpc = RpcServiceManager.getAccountBillApi().querySettings(new BaseRpcCallback<ShopBusinessInfo>() {
            @Override
            public void onRpcSuccess(ShopBusinessInfo result) {
                // The data is stored before the callback runs, so the callback can read the repo's
                // new value.
                BusinessTimeRepo.this.setData(result);
                if (callback != null) {
                    callback.onRpcSuccess(result);
                }
                // 全局更新一下营业时间
                if (result != null) {
                    // This copy is skipped for a null result, while the callback above still
                    // receives the null.
                    RepoAccess.getRepo(MerchantRepo.class).setBizTimes(result.bizTime, result.avgProduceTime);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException error) {
                super.onRpcFailure(error);
                if (callback != null) {
                    callback.onRpcFailure(error);
                }
            }
        });
        // With a null scope the request runs without being bound to any page.
        if (scopeContext != null) {
            bindRpc(scopeContext, rpc);
        }
    }

}
