package com.didi.soda.merchant.business.account.common.repo;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.Resource;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.account.common.model.CheckItem;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didichuxing.foundation.rpc.Rpc;

/**
 * Holds the latest shop-open check as a Resource: success with the item, or error with code and
 * message.
 */
public class ShopOpenCheckRepo extends Repo<Resource<CheckItem>> {

    public interface OnCheckInfoListener{
        void onSuccess(boolean passed);
        void onFailure(int code, String msg);
    }

    public ShopOpenCheckRepo() {
        initialize();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private void initialize() {
    }

    /**
     * Without a listener, the result is published only through the repo value.
     */
    public void load(PageScope pageScope) {
        load(pageScope, (OnCheckInfoListener) null);
    }

    public void load(PageScope pageScope, final OnCheckInfoListener listener) {
        Rpc rpc = RpcServiceManager.getAccountBillApi().getShopOpenCheck(new BaseRpcCallback<CheckItem>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onRpcSuccess(CheckItem checkItem) {
                // The repo value is set before the listener is called, so the listener already
                // sees the new state.
                ShopOpenCheckRepo.this.setValue(Resource.success(checkItem));
                if (listener != null){
                    // The listener receives only the passed flag. The full item stays available
                    // through the repo value.
                    listener.onSuccess(checkItem.isCheckPassed());
                }
            }

            @Override
            public boolean interceptError(SFRpcException exception) {
                return true;
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                // Base failure handling runs first. The error Resource is then published with the
                // exception's code and message.
                super.onRpcFailure(exception);
                ShopOpenCheckRepo.this.setValue(Resource.error(exception.getCode(), exception.getMessage()));
                if (listener != null){
                    listener.onFailure(exception.getCode(), exception.getMessage());
                }
            }
        });

        //绑定生命周期
        if (rpc != null) {
            // Ties the request to the page scope. A null rpc has nothing to bind.
            bindLifecycle(pageScope, rpc);
        }
    }
}
