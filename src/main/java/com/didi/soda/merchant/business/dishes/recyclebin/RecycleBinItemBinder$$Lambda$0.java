/*
 * Popup click listener that holds a RecycleBinItemBinder and the RecycleItem the popup was opened
 * for, and passes a click to the binder's onRecoverConfirm with that item.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.vconfirm.PopupVConfirmBuilder;
import com.didi.soda.merchant.business.dishes.common.model.RecycleListEntity;

final class RecycleBinItemBinder$$Lambda$0 implements PopupClickListener {
    private final RecycleBinItemBinder arg$1;
    /**
     * Captured at construction, so the click acts on the item the popup was built for.
     */
    private final RecycleListEntity.RecycleItem arg$2;

    RecycleBinItemBinder$$Lambda$0(RecycleBinItemBinder recycleBinItemBinder, RecycleListEntity.RecycleItem recycleItem) {
        this.arg$1 = recycleBinItemBinder;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The cast throws ClassCastException unless the popup came from a PopupVConfirmBuilder.
        this.arg$1.onRecoverConfirm(this.arg$2, (PopupVConfirmBuilder) popupBuilder, bundle);
    }
}
