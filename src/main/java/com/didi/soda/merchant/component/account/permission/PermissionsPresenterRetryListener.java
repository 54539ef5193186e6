/*
 * Retry callback for PageLoadingView that calls the presenter's loadPermissions again;
 * PermissionsView's setRetryListener installs it on the page loading widget.
 */
package com.didi.soda.merchant.component.account.permission;

import com.didi.soda.merchant.widget.loading.PageLoadingView;

final class PermissionsPresenterRetryListener implements PageLoadingView.RetryListener {
    private final PermissionsPresenter presenter;

    PermissionsPresenterRetryListener(PermissionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRetry() {
        presenter.loadPermissions();
    }
}
