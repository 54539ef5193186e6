package com.didi.soda.merchant.business.home.main.list;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Function that turns each Long tick into the view's timer tasks, as onCreate's flatMap does.
 */
final class HomeListView$$Lambda$0 implements Function {
    private final HomeListView arg$1;

    HomeListView$$Lambda$0(HomeListView $this) {
        this.arg$1 = $this;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return Observable.fromIterable(this.arg$1.timerTasks);
    }
}
