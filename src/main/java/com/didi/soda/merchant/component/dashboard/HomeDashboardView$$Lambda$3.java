/*
 * Slide-button listener: when the MerchantSlideButton reports a confirm, it calls onSlideConfirm
 * on the HomeDashboardView captured at construction, forwarding no arguments.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.soda.merchant.widget.slidebutton.MerchantSlideButton;

final /* synthetic */ class HomeDashboardView$$Lambda$3 implements MerchantSlideButton.MerchantSlideButtonListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$3(HomeDashboardView homeDashboardView) {
        this.arg$1 = homeDashboardView;
    }

    @Override
    public void onConfirm() {
        this.arg$1.onSlideConfirm();
    }
}
