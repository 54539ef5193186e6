/*
 * Shared, stateless dialog listener that forwards every click to SettingGuideViewModel's static
 * onCancelDialog. The builder is narrowed to PopupConfirm.Builder and the bundle is passed
 * through.
 */
package com.didi.soda.merchant.bizs.guidance;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class SettingGuideViewModel$$Lambda$4 implements DialogClickListener {
    static final DialogClickListener $instance = new SettingGuideViewModel$$Lambda$4();

    private SettingGuideViewModel$$Lambda$4() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // Throws ClassCastException if the dialog's builder is not a PopupConfirm.Builder.
        SettingGuideViewModel.onCancelDialog((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
