/*
 * A Predicate bound to one HomeListPresenter that casts each value to StatusInfo and returns
 * onLocalError's result, which logs the message and rebuilds the tips.
 */
package com.didi.soda.merchant.business.home.main.list;

import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.support.Predicate;

final class HomeListPresenter$$Lambda$1 implements Predicate {
    private final HomeListPresenter arg$1;

    HomeListPresenter$$Lambda$1(HomeListPresenter $this) {
        this.arg$1 = $this;
    }

    @Override
    public boolean func(Object obj) {
        return this.arg$1.onLocalError((StatusInfo) obj);
    }
}
