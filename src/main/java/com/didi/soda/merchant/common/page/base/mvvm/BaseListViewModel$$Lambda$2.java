/*
 * Action1 wrapper that forwards its argument to the model's onCreateHeaderView; the argument must
 * be a View, otherwise the cast throws a ClassCastException.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.Action1;

final /* synthetic */ class BaseListViewModel$$Lambda$2 implements Action1 {

    private final BaseListViewModel model;

    BaseListViewModel$$Lambda$2(BaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void call(Object arg) {
        this.model.onCreateHeaderView((View) arg);
    }

}
