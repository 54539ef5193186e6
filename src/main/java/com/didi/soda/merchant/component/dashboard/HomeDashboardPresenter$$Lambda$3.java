/*
 * ErrorCallback that casts the error object to SFRpcException and passes it to the held
 * presenter's onRefreshError. That method's boolean becomes the callback's own result.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.support.ErrorCallback;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$3 implements ErrorCallback {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$3(HomeDashboardPresenter homeDashboardPresenter) {
        this.arg$1 = homeDashboardPresenter;
    }

    @Override
    public boolean func(Object obj) {
        return this.arg$1.onRefreshError((SFRpcException) obj);
    }
}
