/*
 * Sends the account-creation request from the view to the account API and shows a loading overlay
 * while it runs. On success it shows a success toast and closes the page. The pending call is
 * added to the scope's cancellers, so ending the scope cancels it.
 */
package com.didi.soda.merchant.business.account.permission.create;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didichuxing.foundation.rpc.Rpc;

class CreateAccountPresenter extends Contract.AbsCreateAccountPresenter {

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
    }

    private void initData() {

    }

    @Override
    void createAccount(String accountName, String accountPhone, int role) {
        // The string overload only sets the overlay's message; the no-argument call that follows
        // is what makes it visible.
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_create_account));
        getLogicView().showProgress();
        final Rpc rpc = RpcServiceManager.getAccountApi().createAccount(accountName, accountPhone, role, new BaseRpcCallback<Object>() {
            @Override
            public void onRpcSuccess(Object o) {
                getLogicView().hideProgress();
                ToastUtils.showSuccess(getContext(), getLogicView().getString(R.string.merchant_account_create_success));
                getScopeContext().getNavigator().finish();
            }

            @Override
            public void onRpcFailure(final SFRpcException exception) {
                // Passes the failure to the base callback before hiding the overlay; the page is
                // not finished, so the typed values stay in place for another submit.
                super.onRpcFailure(exception);
                getLogicView().hideProgress();
            }
        });
        // Adds a handle to the scope's cancellers so the request is cancelled together with the
        // scope's other tasks.
        getScopeContext().getCancellers().add(new TaskHandle() {
            @Override
            public void cancel() {
                rpc.cancel();
            }
        });
    }
}
