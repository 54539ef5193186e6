/*
 * Adapts the untyped Consumer that onCreate registers with MerchantRepo.observeShop. Each emitted
 * object is cast to Shop and passed to onShopStatusChanged on the captured presenter, so a value
 * of any other type throws ClassCastException.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.business.account.common.model.Shop;

import io.reactivex.functions.Consumer;

final class HomeDashboardPresenter$$Lambda$0 implements Consumer {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$0(HomeDashboardPresenter presenter) {
        arg$1 = presenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) throws Exception {
        arg$1.onShopStatusChanged((Shop) obj);
    }
}
