/*
 * Func2 wrapper for long clicks: returns the model's onItemLongClick result boxed as an Object,
 * with the second argument cast to View; the result is false unless overridden.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.mvvm.support.command.Func2;

final /* synthetic */ class BaseListViewModel$$Lambda$6 implements Func2 {

    private final BaseListViewModel model;

    BaseListViewModel$$Lambda$6(BaseListViewModel model) {
        this.model = model;
    }

    @Override
    public Object call(Object arg0, Object arg1) {
        return this.model.onItemLongClick(arg0, (View) arg1);
    }

}
