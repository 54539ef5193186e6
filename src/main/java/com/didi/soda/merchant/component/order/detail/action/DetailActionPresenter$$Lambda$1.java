/*
 * Dialog click listener that forwards a click to the presenter's `handleConfirmClick`, passing the
 * builder cast to `PopupConfirm.Builder` along with the bundle. It expects to be attached to a
 * confirm popup, otherwise the cast fails.
 */
package com.didi.soda.merchant.component.order.detail.action;

import android.os.Bundle;

import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final /* synthetic */ class DetailActionPresenter$$Lambda$1 implements DialogClickListener {
    private final DetailActionPresenter arg$1;

    DetailActionPresenter$$Lambda$1(DetailActionPresenter detailActionPresenter) {
        this.arg$1 = detailActionPresenter;
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        this.arg$1.handleConfirmClick((PopupConfirm.Builder) popupBuilder, bundle);
    }
}
