/*
 * Error predicate for closeShop. It casts the error to SFRpcException and delegates to
 * onCloseShopError, which resets the slider, logs the failure and returns false.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.support.Predicate;

final class HomeDashboardPresenter$$Lambda$5 implements Predicate {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$5(HomeDashboardPresenter presenter) {
        arg$1 = presenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean func(Object obj) {
        return arg$1.onCloseShopError((SFRpcException) obj);
    }
}
