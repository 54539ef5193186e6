/*
 * A Consumer that holds a SoldOutManageListPresenter and forwards each value it accepts to that
 * presenter's onSelectedItem, so it can be subscribed to a stream of category selections.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;

import io.reactivex.functions.Consumer;

final /* synthetic */ class SoldOutManageListPresenter$$Lambda$0 implements Consumer
{
    private final SoldOutManageListPresenter arg$1;

    SoldOutManageListPresenter$$Lambda$0(SoldOutManageListPresenter soldOutManageListPresenter)
    {
        this.arg$1 = soldOutManageListPresenter;
    }

    @Override
    public void accept(Object object) throws Exception
    {
        // A value of any other type fails this cast with a ClassCastException.
        this.arg$1.onSelectedItem((DishesTitleItem) object);
    }
}
