/*
 * Popup click listener with no state that passes a click to the static
 * RecycleBinItemBinder.onRecoverNoop.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.vconfirm.PopupVConfirmBuilder;

final class RecycleBinItemBinder$$Lambda$2 implements PopupClickListener {
    /**
     * It captures nothing, so this one shared instance serves every popup; the private constructor
     * stops others from being made.
     */
    static final PopupClickListener $instance = new RecycleBinItemBinder$$Lambda$2();

    private RecycleBinItemBinder$$Lambda$2() {
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The cast throws ClassCastException unless the popup came from a PopupVConfirmBuilder.
        RecycleBinItemBinder.onRecoverNoop((PopupVConfirmBuilder) popupBuilder, bundle);
    }
}
