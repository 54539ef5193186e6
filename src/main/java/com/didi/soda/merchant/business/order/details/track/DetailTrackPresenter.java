/*
 * Forwards the flow item list from the component unchanged to its view, which builds the timeline
 * rows from it.
 */
package com.didi.soda.merchant.business.order.details.track;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

import java.util.List;

public class DetailTrackPresenter extends MvpPresenter<DetailTrackView> {

    public void setFlowItems(List<OrderDetailEntity.OrderFlowItem> flowItems) {
        DetailTrackView view = getLogicView();
        view.bindFlowItems(flowItems);
    }

}
