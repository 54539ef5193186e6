/*
 * RxJava Consumer that passes any error value to the presenter's onLoadError unchanged, without
 * casting it.
 */
package com.didi.soda.merchant.component.account.permission;

import io.reactivex.functions.Consumer;

final class PermissionsPresenterErrorConsumer implements Consumer {
    private final PermissionsPresenter presenter;

    PermissionsPresenterErrorConsumer(PermissionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) throws Exception {
        presenter.onLoadError(value);
    }
}
