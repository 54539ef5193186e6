/*
 * Base class that routes an RPC outcome to UI hooks supplied by subclasses. onRpcSuccess always
 * runs rpcSuccessOnUI, then runs rpcNoDataOnUI when the reported length is NO_DATA_LENGTH.
 * onRpcFailure runs rpcFailureOnUI only while the page scope from getUIScopeContext exists and is
 * not destroyed.
 */
package com.didi.soda.merchant.common.support;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.hotpatch.Hack;

public abstract class RpcResultHandler {

    /** 当RPC返回成功时设置这个值会走正常逻辑 */
    public static final int DEFAULT_DATA_LENGTH = -2;
    public static final int OP_DATA_LENGTH = -1;
    /** RPC请求成功,但返回内容为空 */
    public static final int NO_DATA_LENGTH = 0;

    public RpcResultHandler() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected abstract PageScope getUIScopeContext();

    public final void onRpcSuccess(int length) {

        // Unlike failure, success does not consult the page scope before calling the hook.
        rpcSuccessOnUI();

        // Both negative markers differ from NO_DATA_LENGTH, so a length of DEFAULT_DATA_LENGTH
        // (-2) or OP_DATA_LENGTH (-1) runs only the success hook.
        if (length == NO_DATA_LENGTH) {
            //数据为空
            rpcNoDataOnUI();
        }
    }

    protected void rpcNoDataOnUI() {
        //默认空实现
    }

    protected abstract void rpcSuccessOnUI();

    protected abstract void rpcFailureOnUI();

    public final void onRpcFailure() {
        PageScope scope = getUIScopeContext();
        // 页面已销毁时不处理失败
        if (scope != null && !scope.getState().isDestroyed()) {
            rpcFailureOnUI();
        }
    }
}
