/*
 * Click listener bound at construction to one HomeDashboardView. It forwards the clicked view to
 * that view's onDetailClick.
 */
package com.didi.soda.merchant.component.dashboard;

import android.view.View;

final /* synthetic */ class HomeDashboardView$$Lambda$4 implements View.OnClickListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$4(HomeDashboardView homeDashboardView) {
        this.arg$1 = homeDashboardView;
    }

    @Override
    public void onClick(View view) {
        this.arg$1.onDetailClick(view);
    }
}
