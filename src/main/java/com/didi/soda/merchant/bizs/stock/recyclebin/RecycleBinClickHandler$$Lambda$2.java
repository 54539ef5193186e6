/*
 * Stateless dialog click listener that passes the clicked popup, cast to PopupVConfirmBuilder, and
 * its bundle to the static RecycleBinClickHandler.onRecoverDismiss.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.vconfirm.PopupVConfirmBuilder;

final class RecycleBinClickHandler$$Lambda$2 implements DialogClickListener {
    /**
     * It captures no handler or item, so this single shared instance can serve every dialog.
     */
    static final DialogClickListener $instance = new RecycleBinClickHandler$$Lambda$2();

    private RecycleBinClickHandler$$Lambda$2() {
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        RecycleBinClickHandler.onRecoverDismiss((PopupVConfirmBuilder) popupBuilder, bundle);
    }
}
