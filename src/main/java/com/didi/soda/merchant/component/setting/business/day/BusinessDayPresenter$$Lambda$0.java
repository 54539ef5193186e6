/*
 * RxJava Consumer that casts each emitted object to BizTime and hands it to the held presenter's
 * onBizTimeUpdate; a value of another type throws ClassCastException.
 */
package com.didi.soda.merchant.component.setting.business.day;

import com.didi.soda.merchant.model.BizTime;

import io.reactivex.functions.Consumer;

final class BusinessDayPresenter$$Lambda$0 implements Consumer {
    private final BusinessDayPresenter presenter;

    BusinessDayPresenter$$Lambda$0(BusinessDayPresenter businessDayPresenter) {
        this.presenter = businessDayPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.presenter.onBizTimeUpdate((BizTime) obj);
    }
}
