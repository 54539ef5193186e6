/*
 * Adapts RiderInfoView to the OnPhoneClicked callback: it keeps the view and passes each clicked
 * phone string unchanged to its onPhoneClick method.
 */
package com.didi.soda.merchant.component.order.detail.rider;

import com.didi.soda.merchant.widget.order.OrderDetailCardItemPhoneView;

final /* synthetic */ class RiderInfoView$$Lambda$0 implements OrderDetailCardItemPhoneView.OnPhoneClicked {
    private final RiderInfoView arg$1;

    RiderInfoView$$Lambda$0(RiderInfoView riderInfoView) {
        this.arg$1 = riderInfoView;
    }

    @Override // com.didi.soda.merchant.widget.order.OrderDetailCardItemPhoneView.OnPhoneClicked
    public void onClick(String str) {
        this.arg$1.onPhoneClick(str);
    }
}
