/*
 * Adapts an RxJava Consumer to the presenter. Each emitted value is cast to Shop and passed to
 * onShopLoaded; a value of any other type throws ClassCastException from accept, and the presenter
 * never sees it.
 */
package com.didi.soda.merchant.common.component.navigation;

import com.didi.soda.merchant.business.account.common.model.Shop;

import io.reactivex.functions.Consumer;

final /* synthetic */ class NavigationPresenter$$Lambda$1 implements Consumer {
    private final NavigationPresenter presenter;

    NavigationPresenter$$Lambda$1(NavigationPresenter navigationPresenter) {
        this.presenter = navigationPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.presenter.onShopLoaded((Shop) obj);
    }
}
