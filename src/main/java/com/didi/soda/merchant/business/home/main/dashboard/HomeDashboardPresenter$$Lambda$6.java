/*
 * Confirm listener for the risk popup. It holds no state, so one static $instance is shared.
 * onClick casts the builder to PopupConfirm.Builder and calls the static onRiskPopupConfirm, which
 * dismisses the popup and routes to /notification.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class HomeDashboardPresenter$$Lambda$6 implements PopupClickListener {
    static final PopupClickListener $instance = new HomeDashboardPresenter$$Lambda$6();

    private HomeDashboardPresenter$$Lambda$6() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        HomeDashboardPresenter.onRiskPopupConfirm((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
