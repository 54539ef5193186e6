package com.didi.soda.merchant.business.dishes.details.main.info;

import io.reactivex.functions.Consumer;

/**
 * Forwards each upload-state value to setUploading. A null value fails when it is unboxed.
 */
final /* synthetic */ class DishesDetailsInfoPresenter$$Lambda$0 implements Consumer {
    private final DishesDetailsInfoPresenter arg$1;

    DishesDetailsInfoPresenter$$Lambda$0(DishesDetailsInfoPresenter dishesDetailsInfoPresenter) {
        this.arg$1 = dishesDetailsInfoPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.setUploading(((Boolean) obj).booleanValue());
    }
}
