/*
 * Consumer that holds one PhoneManagerPresenter and passes each value it receives to bindData,
 * cast to ShopStatusEntity. A value of any other type makes accept throw ClassCastException.
 */
package com.didi.soda.merchant.bizs.setting.phone;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.entities.ShopStatusEntity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PhoneManagerPresenter$$Lambda$0 implements Consumer {
    private final PhoneManagerPresenter arg$1;

    PhoneManagerPresenter$$Lambda$0(PhoneManagerPresenter phoneManagerPresenter) {
        this.arg$1 = phoneManagerPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.bindData((ShopStatusEntity) obj);
    }
}
