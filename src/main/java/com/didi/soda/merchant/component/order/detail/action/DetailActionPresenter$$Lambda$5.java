/*
 * Consumer holding the presenter and a `CustomPopupBuilder` captured at creation. It passes each
 * received item, together with that builder, to `handlePopupResult`, so results stay tied to that
 * popup instance.
 */
package com.didi.soda.merchant.component.order.detail.action;

import com.didi.nova.assembly.popup.builder.custom.CustomPopupBuilder;

import io.reactivex.functions.Consumer;

final /* synthetic */ class DetailActionPresenter$$Lambda$5 implements Consumer {
    private final DetailActionPresenter arg$1;
    private final CustomPopupBuilder arg$2;

    DetailActionPresenter$$Lambda$5(DetailActionPresenter detailActionPresenter, CustomPopupBuilder customPopupBuilder) {
        this.arg$1 = detailActionPresenter;
        this.arg$2 = customPopupBuilder;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.arg$1.handlePopupResult(this.arg$2, obj);
    }
}
