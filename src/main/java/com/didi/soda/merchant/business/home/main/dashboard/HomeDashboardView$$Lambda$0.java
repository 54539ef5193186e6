/*
 * Click listener bound to one HomeDashboardView. Each click passes the clicked View to that view's
 * showCallDialog.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.view.View;

import com.didi.hotpatch.Hack;

final class HomeDashboardView$$Lambda$0 implements View.OnClickListener {
    private final HomeDashboardView arg$1;

    HomeDashboardView$$Lambda$0(HomeDashboardView dashboardView) {
        arg$1 = dashboardView;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onClick(View view) {
        arg$1.showCallDialog(view);
    }
}
