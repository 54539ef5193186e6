/*
 * Passes the order detail entity handed in by the component straight on to its view, with no
 * transformation or checks of its own.
 */
package com.didi.soda.merchant.business.order.details.status;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

public class DetailStatusPresenter extends MvpPresenter<DetailStatusView> {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    void setOrderDetail(OrderDetailEntity orderDetailEntity) {
        DetailStatusView view = getLogicView();
        view.bindOrderDetail(orderDetailEntity);
    }
}
