/*
 * Click listener for a row's recover button: it holds the binder and that row's RecycleItem, and
 * passes both on so the binder calls onRecoverClickListener.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.view.View;

import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;

final class RecycleItemBinder$$Lambda$0 implements View.OnClickListener {
    private final RecycleItemBinder arg$1;
    private final RecycleListEntity.RecycleItem arg$2;

    RecycleItemBinder$$Lambda$0(RecycleItemBinder recycleItemBinder, RecycleListEntity.RecycleItem recycleItem) {
        this.arg$1 = recycleItemBinder;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.lambda$bind$0$RecycleItemBinder(this.arg$2, view);
    }
}
