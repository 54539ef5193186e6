/*
 * Adapts OrderListPresenter.onErrorCount to an ErrorCallback. The ErrorInfo carries the error
 * count, and the presenter's boolean result, false in the shown code, is returned to the caller.
 */
package com.didi.soda.merchant.component.order.list;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.support.ErrorCallback;

final class OrderListPresenter$$Lambda$5 implements ErrorCallback {
    private final OrderListPresenter arg$1;

    OrderListPresenter$$Lambda$5(OrderListPresenter orderListPresenter) {
        this.arg$1 = orderListPresenter;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean func(Object obj) {
        return this.arg$1.onErrorCount((ErrorInfo)obj);
    }
}
