/*
 * Consumer that captures the presenter, an `OrderRepo` and a confirm popup builder when it is
 * created. On each item it calls `handleConfirmResult` with all three plus the item, tying the
 * result to that repo and that dialog.
 */
package com.didi.soda.merchant.component.order.detail.action;

import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.repos.OrderRepo;

import io.reactivex.functions.Consumer;

final /* synthetic */ class DetailActionPresenter$$Lambda$2 implements Consumer {
    private final DetailActionPresenter arg$1;
    private final OrderRepo arg$2;
    private final PopupConfirm.Builder arg$3;

    DetailActionPresenter$$Lambda$2(DetailActionPresenter detailActionPresenter, OrderRepo orderRepo, PopupConfirm.Builder builder) {
        this.arg$1 = detailActionPresenter;
        this.arg$2 = orderRepo;
        this.arg$3 = builder;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handleConfirmResult(this.arg$2, this.arg$3, obj);
    }
}
