/*
 * Slide button listener whose onConfirm calls onSlideComplete on the captured HomeDashboardView.
 * It passes no arguments and holds nothing except that view reference.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.widget.slidebutton.MerchantSlideButton;

final class HomeDashboardView$$Lambda$3 implements MerchantSlideButton.MerchantSlideButtonListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$3(HomeDashboardView dashboardView) {
        arg$1 = dashboardView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onConfirm() {
        arg$1.onSlideComplete();
    }
}
