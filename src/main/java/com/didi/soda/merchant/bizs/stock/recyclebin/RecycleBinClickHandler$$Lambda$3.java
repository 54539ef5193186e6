/*
 * Dialog click listener that holds one RecycleBinClickHandler and one RecycleItem. When the dialog
 * button is clicked, it passes that item, the popup and its bundle to the handler's
 * onDeleteConfirm.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm.Builder;
import com.didi.soda.merchant.model.entities.RecycleListEntity.RecycleItem;

final class RecycleBinClickHandler$$Lambda$3 implements DialogClickListener {
    private final RecycleBinClickHandler arg$1;
    private final RecycleItem arg$2;

    RecycleBinClickHandler$$Lambda$3(RecycleBinClickHandler recycleBinClickHandler, RecycleItem recycleItem) {
        this.arg$1 = recycleBinClickHandler;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // This cast targets PopupConfirm.Builder, unlike the recover listeners, so the listener
        // only fits that dialog type; any other builder throws ClassCastException.
        this.arg$1.onDeleteConfirm(this.arg$2, (Builder) popupBuilder, bundle);
    }
}
