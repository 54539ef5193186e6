/*
 * Consumer that casts each received object to DashboardEntity and hands it to the held presenter's
 * onDashboardLoaded. Unlike the Shop consumer, its accept declares no checked exception.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.soda.merchant.model.entities.DashboardEntity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$1 implements Consumer {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$1(HomeDashboardPresenter homeDashboardPresenter) {
        this.arg$1 = homeDashboardPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onDashboardLoaded((DashboardEntity) obj);
    }
}
