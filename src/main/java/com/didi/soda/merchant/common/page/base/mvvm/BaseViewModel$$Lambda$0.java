/*
 * Action0 wrapper around a BaseViewModel: each call invokes onDataReady, which does nothing unless
 * a subclass overrides it.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.Action0;

final /* synthetic */ class BaseViewModel$$Lambda$0 implements Action0 {

    private final BaseViewModel viewModel;

    BaseViewModel$$Lambda$0(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void call() {
        this.viewModel.onDataReady();
    }

}
