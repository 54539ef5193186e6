/*
 * RxJava consumer that casts each value to Boolean, unboxes it, and passes it to the presenter's
 * setPicVisible.
 */
package com.didi.soda.merchant.component.stock.details.info;

import com.didi.hotpatch.Hack;

import io.reactivex.functions.Consumer;

final class PicVisibleConsumer implements Consumer {
    private final StockDetailsInfoPresenter presenter;

    PicVisibleConsumer(StockDetailsInfoPresenter presenter) {
        this.presenter = presenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object o) {
        presenter.setPicVisible(((Boolean) o).booleanValue());
    }
}
