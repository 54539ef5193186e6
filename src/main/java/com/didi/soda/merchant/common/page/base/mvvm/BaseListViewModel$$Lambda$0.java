/*
 * Action0 wrapper around a BaseListViewModel: each call runs the held model's onRefresh, so a
 * refresh command triggers the model's reload.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.Action0;

final /* synthetic */ class BaseListViewModel$$Lambda$0 implements Action0 {

    private final BaseListViewModel model;

    BaseListViewModel$$Lambda$0(BaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void call() {
        this.model.onRefresh();
    }

}
