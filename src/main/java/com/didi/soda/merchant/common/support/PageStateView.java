/*
 * UI contract for a page that switches between loading, error and empty states and takes a retry
 * listener.
 */
package com.didi.soda.merchant.common.support;

import com.didi.soda.merchant.common.widget.loading.PageLoadingView;

public interface PageStateView {

    void showLoading();

    void hideLoading();

    void showError(String errorMsg);

    void showEmpty();

    void setRetryListener(PageLoadingView.RetryListener retryListener);
}
