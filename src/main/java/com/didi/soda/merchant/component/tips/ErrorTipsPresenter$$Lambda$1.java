/*
 * Adapts ErrorTipsPresenter.onErrorResolved to the ErrorCallback interface, casting the incoming
 * object to ErrorInfo and returning the presenter's boolean result.
 */
package com.didi.soda.merchant.component.tips;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.support.ErrorCallback;

final class ErrorTipsPresenter$$Lambda$1 implements ErrorCallback {
    private final ErrorTipsPresenter arg$1;

    ErrorTipsPresenter$$Lambda$1(ErrorTipsPresenter errorTipsPresenter) {
        this.arg$1 = errorTipsPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean func(Object obj) {
        // A non-ErrorInfo argument throws ClassCastException here, while null passes through the
        // cast unchanged.
        return this.arg$1.onErrorResolved((ErrorInfo) obj);
    }
}
