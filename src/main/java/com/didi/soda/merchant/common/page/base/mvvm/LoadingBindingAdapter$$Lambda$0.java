/*
 * Adapts an ActionCommand to the page loading view's retry listener. create wraps the command, and
 * each retry executes it with no argument, so a retry tap runs the bound command. Only create
 * builds instances.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.ActionCommand;
import com.didi.soda.merchant.common.widget.loading.MerchantPageLoadingView;

final /* synthetic */ class LoadingBindingAdapter$$Lambda$0 implements MerchantPageLoadingView.OnRetryListener {

    private final ActionCommand command;

    private LoadingBindingAdapter$$Lambda$0(ActionCommand command) {
        this.command = command;
    }

    static MerchantPageLoadingView.OnRetryListener create(ActionCommand command) {
        return new LoadingBindingAdapter$$Lambda$0(command);
    }

    @Override
    public void onRetry() {
        this.command.execute();
    }

}
