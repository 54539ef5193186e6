/*
 * Adapts a BasePage to the loading view's retry callback: each retry calls reloadPage on the page
 * held since construction.
 */
package com.didi.soda.merchant.common.page.base;

import com.didi.soda.merchant.common.widget.loading.MerchantPageLoadingView;

final /* synthetic */ class BasePage$$Lambda$0 implements MerchantPageLoadingView.OnRetryListener {

    private final BasePage page;

    BasePage$$Lambda$0(BasePage page) {
        this.page = page;
    }

    @Override
    public void onRetry() {
        this.page.reloadPage();
    }

}
