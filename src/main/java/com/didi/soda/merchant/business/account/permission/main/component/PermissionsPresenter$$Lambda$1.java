/*
 * RxJava consumer that casts each emitted value to StaffListEntity and passes it to the
 * presenter's onStaffListLoaded; a value of any other type throws ClassCastException.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import com.didi.soda.merchant.business.account.common.model.StaffListEntity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class PermissionsPresenter$$Lambda$1 implements Consumer {
    private final PermissionsPresenter arg$1;

    PermissionsPresenter$$Lambda$1(PermissionsPresenter permissionsPresenter) {
        this.arg$1 = permissionsPresenter;
    }

    @Override
    public void accept(Object obj) {
        this.arg$1.onStaffListLoaded((StaffListEntity) obj);
    }
}
