/*
 * Turns raw RPC callbacks into onRpcSuccess and onRpcFailure for subclasses. A failure that
 * ExceptionUtils sees as a cancellation is only logged and reaches neither ErrorRepo nor
 * onRpcFailure. Any other failure becomes an SFRpcException and is reported to ErrorRepo unless
 * interceptError returns true. It is then handed to onRpcFailure.
 */
package com.didi.soda.merchant.common.net;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.ExceptionUtils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class BaseRpcCallback<T> implements RpcCallback<T> {

    private static final String TAG = "BaseRpcCallback";

    private com.didi.sdk.logging.Logger2 mLogger = com.didi.app.nova.foundation.logging.LoggerProvider.getLogger(TAG);

    public BaseRpcCallback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(T result) {
        onRpcSuccess(result);
    }

    @Override
    public void onFailure(IOException exception) {
        if (ExceptionUtils.isCancelError(exception)) {
            mLogger.info(exception.getMessage());
        } else {
            SFRpcException rpcError = ExceptionUtils.toRpcException((Throwable) exception);
            if (!interceptError(rpcError)) {
                RepoAccess.getRepo(ErrorRepo.class).reportRpcError(rpcError);
            }
            onRpcFailure(rpcError);
        }
    }

    /**
     * Override and return true to keep an error out of the shared ErrorRepo report; onRpcFailure
     * still receives it.
     */
    public boolean interceptError(SFRpcException e) {
        return false;
    }

    //onFailure可以重写的方法
    public void onRpcFailure(SFRpcException error) {

    }

    //onSuccess可以重写的方法
    public abstract void onRpcSuccess(T result);

}
