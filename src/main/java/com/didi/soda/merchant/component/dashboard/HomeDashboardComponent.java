/*
 * Page component for the home dashboard. Its public methods cast the component's logic view to
 * HomeDashboardView and delegate the visibility check and the refresh to it.
 */
package com.didi.soda.merchant.component.dashboard;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;

@com.didi.soda.nova.skeleton.dsl.annotation.SkeletonDsl
public class HomeDashboardComponent extends PageComponent {

    public HomeDashboardComponent(ViewGroup viewContainer) {
        super(viewContainer);
    }

    /**
     * The cast throws ClassCastException if the logic view is any type other than
     * HomeDashboardView.
     */
    public boolean isDashboardVisible() {
        return ((HomeDashboardView) getLogicView()).isVisible();
    }

    public void refreshDashboard() {
        ((HomeDashboardView) getLogicView()).refresh();
    }
}
