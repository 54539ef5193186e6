/*
 * Click listener made on each bind for one row. It keeps the RecycleItemBinder and that row's
 * RecycleItem, and on click sends the item and view through the binder into
 * onRecoverClickListener.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.view.View;

import com.didi.soda.merchant.model.entities.RecycleListEntity.RecycleItem;

final class RecycleItemBinder$$Lambda$0 implements View.OnClickListener {
    private final RecycleItemBinder arg$1;
    private final RecycleItem arg$2;

    RecycleItemBinder$$Lambda$0(RecycleItemBinder recycleItemBinder, RecycleItem recycleItem) {
        this.arg$1 = recycleItemBinder;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$bind$0$RecycleItemBinder(this.arg$2, view);
    }
}
