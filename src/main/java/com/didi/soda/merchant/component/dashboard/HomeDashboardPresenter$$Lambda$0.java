/*
 * Consumer that casts each emitted value to Shop and forwards it to the held presenter's
 * onShopLoaded. A value that is not a Shop throws ClassCastException.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.soda.merchant.model.Shop;

import io.reactivex.functions.Consumer;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$0 implements Consumer {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$0(HomeDashboardPresenter homeDashboardPresenter) {
        this.arg$1 = homeDashboardPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.onShopLoaded((Shop) obj);
    }
}
