/*
 * Click listener that passes a dialog's builder, cast to PopupConfirm.Builder, and its bundle to
 * OrderListView.onCancelClick. The cast throws ClassCastException for any other builder type.
 */
package com.didi.soda.merchant.component.order.list;

import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.DialogClickListener;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class OrderListView$$Lambda$2 implements DialogClickListener {
    private final OrderListView arg$1;

    OrderListView$$Lambda$2(OrderListView orderListView) {
        this.arg$1 = orderListView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(PopupBuilder popupBuilder, Bundle bundle) {
        // The view held in arg$1 receives the builder it needs to act on the dialog.
        this.arg$1.onCancelClick((PopupConfirm.Builder)popupBuilder, bundle);
    }
}
