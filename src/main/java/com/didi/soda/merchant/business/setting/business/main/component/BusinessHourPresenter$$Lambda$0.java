/*
 * Adapts the presenter to an RxJava Consumer: each emitted object is cast to BizTime and handed to
 * the held presenter's onBizTimeLoaded, so a value of another type raises ClassCastException.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import com.didi.soda.merchant.business.account.common.model.BizTime;

import io.reactivex.functions.Consumer;

final /* synthetic */ class BusinessHourPresenter$$Lambda$0 implements Consumer {
    private final BusinessHourPresenter arg$1;

    BusinessHourPresenter$$Lambda$0(BusinessHourPresenter businessHourPresenter) {
        this.arg$1 = businessHourPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onBizTimeLoaded((BizTime) obj);
    }
}
