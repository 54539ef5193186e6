/*
 * RxJava Consumer that casts each emitted value to PermissionsListEntity and passes it to
 * onPermissionsLoaded. A value of any other type makes accept throw a ClassCastException.
 */
package com.didi.soda.merchant.component.account.permission;

import com.didi.soda.merchant.model.entities.PermissionsListEntity;

import io.reactivex.functions.Consumer;

final class PermissionsPresenterSuccessConsumer implements Consumer {
    private final PermissionsPresenter presenter;

    PermissionsPresenterSuccessConsumer(PermissionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) throws Exception {
        presenter.onPermissionsLoaded((PermissionsListEntity) value);
    }
}
