/*
 * Stateless confirm listener for the unfinished-orders notice that onRestButtonClicked shows,
 * shared through $instance. onClick casts the builder to PopupConfirm.Builder and calls
 * onNotificationPopupConfirm, which only dismisses the notice.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class HomeDashboardPresenter$$Lambda$7 implements PopupClickListener {
    static final PopupClickListener $instance = new HomeDashboardPresenter$$Lambda$7();

    private HomeDashboardPresenter$$Lambda$7() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        HomeDashboardPresenter.onNotificationPopupConfirm((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
