package com.didi.soda.merchant.component.navigation;

import io.reactivex.functions.Consumer;

import java.util.List;

final /* synthetic */ class NavigationPresenter$$Lambda$0 implements Consumer {
    private final NavigationPresenter arg$1;

    NavigationPresenter$$Lambda$0(NavigationPresenter navigationPresenter) {
        this.arg$1 = navigationPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Forwards the emitted list to onNavigationLoaded; the raw List cast checks no element
        // type.
        this.arg$1.onNavigationLoaded((List) obj);
    }
}
