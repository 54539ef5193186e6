/*
 * Adapts a ServeMealPresenter to an RxJava Consumer. accept casts each emitted object to ShopInfo
 * and passes it to the presenter's handleShopInfo. A value that is not a ShopInfo fails the cast
 * with a ClassCastException.
 */
package com.didi.soda.merchant.bizs.setting.serveMeal;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.ShopInfo;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ServeMealPresenter$$Lambda$0 implements Consumer {
    /**
     * The presenter captured at construction; every accept call is forwarded to it.
     */
    private final ServeMealPresenter arg$1;

    ServeMealPresenter$$Lambda$0(ServeMealPresenter serveMealPresenter) {
        this.arg$1 = serveMealPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.handleShopInfo((ShopInfo) obj);
    }
}
