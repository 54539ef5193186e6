/*
 * Dialog click listener that forwards clicks to the presenter's `handlePopupClick`, casting the
 * builder to `CustomPopupBuilder`, so it belongs on custom popups; the bundle is passed through
 * unchanged.
 */
package com.didi.soda.merchant.component.order.detail.action;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.custom.CustomPopupBuilder;

final /* synthetic */ class DetailActionPresenter$$Lambda$4 implements DialogClickListener {
    private final DetailActionPresenter arg$1;

    DetailActionPresenter$$Lambda$4(DetailActionPresenter detailActionPresenter) {
        this.arg$1 = detailActionPresenter;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        this.arg$1.handlePopupClick((CustomPopupBuilder) popupBuilder, bundle);
    }
}
