/*
 * Action2 wrapper for item clicks: the first argument goes unchanged to the model's onItemClick as
 * the item data, and the second is cast to the clicked View.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.Action2;

final /* synthetic */ class BaseListViewModel$$Lambda$5 implements Action2 {

    private final BaseListViewModel model;

    BaseListViewModel$$Lambda$5(BaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void call(Object arg0, Object arg1) {
        this.model.onItemClick(arg0, (View) arg1);
    }

}
