/*
 * Stateless DialogClickListener shared through the static $instance; its private constructor means
 * $instance is the only object created. Each click casts the popup builder to PopupConfirm.Builder
 * and passes it, with the bundle, to the static HomeDashboardPresenter.setupCancelPopup.
 */
package com.didi.soda.merchant.component.dashboard;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$7 implements DialogClickListener {
    static final DialogClickListener $instance = new HomeDashboardPresenter$$Lambda$7();

    private HomeDashboardPresenter$$Lambda$7() {
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        HomeDashboardPresenter.setupCancelPopup((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
