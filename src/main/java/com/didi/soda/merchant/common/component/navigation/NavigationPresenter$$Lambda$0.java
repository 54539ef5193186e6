/*
 * Adapts an RxJava Consumer to the presenter. Each emitted value is cast to a List and passed to
 * bindNavigationData; a value of any other type throws ClassCastException from accept.
 */
package com.didi.soda.merchant.common.component.navigation;

import io.reactivex.functions.Consumer;

import java.util.List;

final /* synthetic */ class NavigationPresenter$$Lambda$0 implements Consumer {
    private final NavigationPresenter presenter;

    NavigationPresenter$$Lambda$0(NavigationPresenter navigationPresenter) {
        this.presenter = navigationPresenter;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.presenter.bindNavigationData((List) obj);
    }
}
