/*
 * Success callback given to OrderRepo.openShop by onSlideConfirm. Running it calls
 * onOpenShopSuccess on the captured presenter.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;

final class HomeDashboardPresenter$$Lambda$2 implements Runnable {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$2(HomeDashboardPresenter presenter) {
        arg$1 = presenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run() {
        arg$1.onOpenShopSuccess();
    }
}
