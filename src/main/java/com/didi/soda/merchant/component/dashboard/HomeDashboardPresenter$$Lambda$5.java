/*
 * ErrorCallback that casts its argument to SFRpcException and passes it to the held presenter's
 * onLoadError, returning that method's boolean as its own result.
 */
package com.didi.soda.merchant.component.dashboard;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.support.ErrorCallback;

final /* synthetic */ class HomeDashboardPresenter$$Lambda$5 implements ErrorCallback {
    private final HomeDashboardPresenter arg$1;

    HomeDashboardPresenter$$Lambda$5(HomeDashboardPresenter homeDashboardPresenter) {
        this.arg$1 = homeDashboardPresenter;
    }

    @Override
    public boolean func(Object obj) {
        return this.arg$1.onLoadError((SFRpcException) obj);
    }
}
