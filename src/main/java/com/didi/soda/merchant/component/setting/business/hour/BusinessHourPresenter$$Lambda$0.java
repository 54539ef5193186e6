/*
 * RxJava Consumer that casts each emitted object to BizTime and hands it to the held presenter's
 * onBizTimeUpdate; a value of another type throws ClassCastException.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import com.didi.soda.merchant.model.BizTime;

import io.reactivex.functions.Consumer;

final class BusinessHourPresenter$$Lambda$0 implements Consumer {
    private final BusinessHourPresenter presenter;

    BusinessHourPresenter$$Lambda$0(BusinessHourPresenter businessHourPresenter) {
        this.presenter = businessHourPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.presenter.onBizTimeUpdate((BizTime) obj);
    }
}
