/*
 * Click listener for the confirm button of the keep-alive dialog. It casts the builder to
 * PopupConfirm.Builder and passes it with the bundle to onKeepAliveConfirmed, which then dismisses
 * the dialog.
 */
package com.didi.soda.merchant.component.order.list;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class OrderListPresenter$$Lambda$6 implements DialogClickListener {
    private final OrderListPresenter arg$1;

    OrderListPresenter$$Lambda$6(OrderListPresenter orderListPresenter) {
        this.arg$1 = orderListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The cast only succeeds for confirm builders; any other builder type throws
        // ClassCastException.
        this.arg$1.onKeepAliveConfirmed((PopupConfirm.Builder)popupBuilder, bundle);
    }
}
