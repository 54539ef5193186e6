/*
 * Consumer that casts each received item to OrderDetailEntity and hands it to the presenter's
 * onOrderDetailLoaded; an item of any other type makes the cast throw ClassCastException.
 */
package com.didi.soda.merchant.bizs.order.detail;

import com.didi.soda.merchant.model.entities.OrderDetailEntity;

import io.reactivex.functions.Consumer;

final class OrderDetailLoadConsumer implements Consumer {

    private final OrderDetailPresenter presenter;

    OrderDetailLoadConsumer(OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        presenter.onOrderDetailLoaded((OrderDetailEntity) o);
    }

}
