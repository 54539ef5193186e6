/*
 * Consumer that onCreate registers through OrderRepo.subscribeDashboard. Each value is cast to
 * DashboardEntity and passed to onDashboardLoaded, which stores bdPhone and pushes the stats and
 * notifications to the view.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;

import io.reactivex.functions.Consumer;

final class HomeDashboardPresenter$$Lambda$1 implements Consumer {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$1(HomeDashboardPresenter presenter) {
        arg$1 = presenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) {
        arg$1.onDashboardLoaded((DashboardEntity) obj);
    }
}
