/*
 * Base for serial tasks that run execute() on a work thread and deliver its outcome to a
 * BaseRpcCallback on the main thread. onWorkThread stores either the result or the thrown
 * exception in fields, and onMainThread reads them later, so it depends on running after
 * onWorkThread. A failure is turned into an SFRpcException and reported to ErrorRepo unless
 * interceptError returns true, then passed to onRpcFailure. Cancelling reports a failure with code
 * -1.
 */
package com.didi.soda.merchant.common.task;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.ExceptionUtils;

public abstract class CallbackTask<T> extends com.didi.nova.assembly.serial.SerialTask {

    private BaseRpcCallback<T> mCallback;
    private T mResult;
    private Exception mException;

    public CallbackTask(BaseRpcCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onCancel() {
        // Cancellation goes straight to the callback, bypassing interceptError and ErrorRepo.
        if (mCallback != null) {
            mCallback.onRpcFailure(new SFRpcException(-1, "Cancel"));
        }
    }

    @Override
    public void onWorkThread() {
        try {
            // Exceptions are caught rather than rethrown so that the failure can reach the
            // main-thread step.
            mResult = execute();
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void onMainThread() {
        if (mCallback != null) {
            // Success depends on a non-null result alone, so an execute() that returns null
            // without throwing counts as a failure, and toRpcException(null) then gives code
            // 102020002.
            if (mResult != null) {
                mCallback.onSuccess(mResult);
            } else {
                SFRpcException rpcException = ExceptionUtils.toRpcException(mException);
                // Returning true here only skips ErrorRepo; the callback still receives the
                // failure.
                if (!interceptError(rpcException)) {
                    ErrorRepo errorRepo = RepoAccess.getRepo(ErrorRepo.class);
                    errorRepo.reportRpcError(rpcException);
                }
                mCallback.onRpcFailure(rpcException);
            }
        }
    }


    /**
     * 实现这个方法，可以拦截错误
     *
     * @param rpcException 错误对象
     * @return true - 拦截错误，不再交给ErrorRepo处理
     */
    public boolean interceptError(SFRpcException rpcException) {
        return false;
    }

    protected abstract T execute() throws Exception;
}
