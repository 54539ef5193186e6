/*
 * Dialog click listener that holds one RecycleBinClickHandler and one RecycleItem. When the dialog
 * button is clicked, it passes that item, the popup and its bundle to the handler's
 * onRecoverConfirm.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.vconfirm.PopupVConfirmBuilder;
import com.didi.soda.merchant.model.entities.RecycleListEntity.RecycleItem;

final class RecycleBinClickHandler$$Lambda$0 implements DialogClickListener {
    private final RecycleBinClickHandler arg$1;
    private final RecycleItem arg$2;

    RecycleBinClickHandler$$Lambda$0(RecycleBinClickHandler recycleBinClickHandler, RecycleItem recycleItem) {
        this.arg$1 = recycleBinClickHandler;
        this.arg$2 = recycleItem;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The cast assumes this listener is only attached to a PopupVConfirmBuilder dialog; any
        // other builder type would throw ClassCastException here.
        this.arg$1.onRecoverConfirm(this.arg$2, (PopupVConfirmBuilder) popupBuilder, bundle);
    }
}
