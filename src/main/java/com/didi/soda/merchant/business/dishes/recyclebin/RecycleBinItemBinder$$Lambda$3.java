/*
 * Popup click listener that holds a RecycleBinItemBinder and the RecycleItem a delete popup was
 * opened for, and passes a click to the binder's onDeleteConfirm with that item.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;

final class RecycleBinItemBinder$$Lambda$3 implements PopupClickListener {
    private final RecycleBinItemBinder arg$1;
    private final RecycleListEntity.RecycleItem arg$2;

    RecycleBinItemBinder$$Lambda$3(RecycleBinItemBinder recycleBinItemBinder, RecycleListEntity.RecycleItem recycleItem) {
        this.arg$1 = recycleBinItemBinder;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The cast throws ClassCastException unless the popup came from a PopupConfirm.Builder.
        this.arg$1.onDeleteConfirm(this.arg$2, (PopupConfirm.Builder) popupBuilder, bundle);
    }
}
