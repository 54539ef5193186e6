/*
 * Progress listener for a MerchantBottomSheetLayout. It passes each reported float progress,
 * unchanged, to the held HomeDashboardView's onProgressChanged.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.soda.merchant.widget.bottomsheet.MerchantBottomSheetLayout;

final /* synthetic */ class HomeDashboardView$$Lambda$2 implements MerchantBottomSheetLayout.OnProgressListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$2(HomeDashboardView homeDashboardView) {
        this.arg$1 = homeDashboardView;
    }

    @Override
    public void onProgress(float f) {
        this.arg$1.onProgressChanged(f);
    }
}
