/*
 * Phone-click listener that passes the clicked phone string straight to the view's `onPhoneClick`,
 * holding only a reference to that view.
 */
package com.didi.soda.merchant.component.order.detail.customer;

import com.didi.soda.merchant.widget.order.OrderDetailCardItemPhoneView;

final /* synthetic */ class ConsumerInfoView$$Lambda$0 implements OrderDetailCardItemPhoneView.OnPhoneClicked {
    private final ConsumerInfoView arg$1;

    ConsumerInfoView$$Lambda$0(ConsumerInfoView consumerInfoView) {
        this.arg$1 = consumerInfoView;
    }

    @Override
    public void onClick(String str) {
        this.arg$1.onPhoneClick(str);
    }
}
