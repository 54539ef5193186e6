/*
 * Component shell for the home dashboard that builds its base MvpComponent on the given container
 * and exposes two calls that cast the logic view to HomeDashboardView.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class HomeDashboardComponent extends MvpComponent {

    public HomeDashboardComponent(ViewGroup viewGroup) {
        super(viewGroup);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public boolean isConfirmVisible() {
        return ((HomeDashboardView) getLogicView()).isSheetShown();
    }

    /**
     * Only asks the view to collapse its sheet, so no dashboard data is reloaded here.
     */
    public void refreshView() {
        ((HomeDashboardView) getLogicView()).collapseSheet();
    }
}
