/*
 * Progress listener for MerchantBottomSheetLayout. Each progress value the sheet reports is passed
 * unchanged as the float argument of updateMaskAlpha on the captured view.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.widget.bottomsheet.MerchantBottomSheetLayout;

final class HomeDashboardView$$Lambda$2 implements MerchantBottomSheetLayout.OnProgressListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$2(HomeDashboardView dashboardView) {
        arg$1 = dashboardView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onProgress(float f) {
        arg$1.updateMaskAlpha(f);
    }
}
