package com.didi.soda.merchant.component.navigation;

import com.didi.soda.merchant.model.Shop;

import io.reactivex.functions.Consumer;

final /* synthetic */ class NavigationPresenter$$Lambda$1 implements Consumer {
    private final NavigationPresenter arg$1;

    NavigationPresenter$$Lambda$1(NavigationPresenter navigationPresenter) {
        this.arg$1 = navigationPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Forwards each emitted value to onShopLoaded; anything but a Shop throws
        // ClassCastException from accept.
        this.arg$1.onShopLoaded((Shop) obj);
    }
}
