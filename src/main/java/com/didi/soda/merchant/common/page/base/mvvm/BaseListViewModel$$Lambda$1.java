/*
 * Action1 wrapper whose call passes its argument, without any cast or check, to the held
 * BaseListViewModel's onLoadMore.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.support.command.Action1;

final /* synthetic */ class BaseListViewModel$$Lambda$1 implements Action1 {

    private final BaseListViewModel model;

    BaseListViewModel$$Lambda$1(BaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void call(Object arg) {
        this.model.onLoadMore(arg);
    }

}
