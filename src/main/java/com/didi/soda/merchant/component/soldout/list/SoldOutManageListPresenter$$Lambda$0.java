/*
 * Consumer that passes each received object to handleHeader of the presenter given at
 * construction, casting it to SoldOutHeaderItem first, so an object of any other type throws
 * ClassCastException.
 */
package com.didi.soda.merchant.component.soldout.list;

import com.didi.soda.merchant.component.soldout.list.model.SoldOutHeaderItem;

import io.reactivex.functions.Consumer;

final /* synthetic */ class SoldOutManageListPresenter$$Lambda$0 implements Consumer {
    private final SoldOutManageListPresenter presenter;

    SoldOutManageListPresenter$$Lambda$0(SoldOutManageListPresenter soldOutManageListPresenter) {
        this.presenter = soldOutManageListPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.presenter.handleHeader((SoldOutHeaderItem)obj);
    }
}
