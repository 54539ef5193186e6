/*
 * Puts an order-track view and presenter into a page component through overridable factory
 * methods, and passes the order's list of flow items to the presenter for display.
 */
package com.didi.soda.merchant.component.order.detail.track;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

import java.util.List;

public class DetailTrackComponent extends PageComponent {

    @Override
    protected PagePresenter onCreatePresenter() {
        return createTrackPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createTrackView();
    }

    public DetailTrackComponent(ViewGroup parentView) {
        super(parentView);
    }

    protected DetailTrackView createTrackView() {
        return new DetailTrackView();
    }

    protected DetailTrackPresenter createTrackPresenter() {
        return new DetailTrackPresenter();
    }

    /**
     * The list goes to the presenter as given. This component does not copy, sort or null-check
     * it.
     */
    public void setOrderFlow(List<OrderDetailEntity.OrderFlowItem> orderFlow) {
        ((DetailTrackPresenter) getPresenter()).setOrderFlow(orderFlow);
    }
}
