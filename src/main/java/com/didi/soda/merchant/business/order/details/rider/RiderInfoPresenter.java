package com.didi.soda.merchant.business.order.details.rider;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.common.util.StringUtil;

public class RiderInfoPresenter extends MvpPresenter<RiderInfoView> {

    /**
     * Hides the card when info is null or when name, phone and status are all empty. If any one is
     * present, the card is shown again and all three are bound, empty ones included.
     */
    void bindRiderInfo(OrderDetailEntity.RiderInfo info) {
        if (info == null) {
            getLogicView().hideView();
        } else if (StringUtil.isEmpty(info.name) && StringUtil.isEmpty(info.phone) && StringUtil.isEmpty(info.statusText)) {
            getLogicView().hideView();
        } else {
            getLogicView().showView();
            getLogicView().setNameAndPhone(info.name, info.phone);
            getLogicView().setStatus(info.statusText);
        }
    }
}
