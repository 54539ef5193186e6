/*
 * Dialog click listener holding one SettingGuideViewModel. It sends each click to that model's
 * onClickOpenSetting, with the builder cast to PopupConfirm.Builder and the bundle.
 */
package com.didi.soda.merchant.bizs.guidance;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class SettingGuideViewModel$$Lambda$5 implements DialogClickListener {
    /**
     * The model this listener was created for; the dialog keeps it reachable while it holds the
     * listener.
     */
    private final SettingGuideViewModel arg$1;

    SettingGuideViewModel$$Lambda$5(SettingGuideViewModel settingGuideViewModel) {
        this.arg$1 = settingGuideViewModel;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        this.arg$1.onClickOpenSetting((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
