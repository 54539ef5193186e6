/*
 * RxJava consumer that passes each received value, without casting, to the held presenter's
 * onLoadError handler.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PermissionsPresenter$$Lambda$2 implements Consumer {
    private final PermissionsPresenter arg$1;

    PermissionsPresenter$$Lambda$2(PermissionsPresenter permissionsPresenter) {
        this.arg$1 = permissionsPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onLoadError(obj);
    }
}
