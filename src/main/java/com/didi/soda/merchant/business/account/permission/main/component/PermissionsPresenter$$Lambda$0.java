/*
 * Retry listener that calls loadData on the presenter it holds, so a retry from the page loading
 * view starts the fetch again.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

final /* synthetic */ class PermissionsPresenter$$Lambda$0 implements PageLoadingView.RetryListener {
    private final PermissionsPresenter arg$1;

    PermissionsPresenter$$Lambda$0(PermissionsPresenter permissionsPresenter) {
        this.arg$1 = permissionsPresenter;
    }

    @Override
    public void onRetry() {
        this.arg$1.loadData();
    }
}
