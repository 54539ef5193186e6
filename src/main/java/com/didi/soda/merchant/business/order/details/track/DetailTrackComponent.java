/*
 * Hosts the order-detail track card as an MVP component: the presenter and view come from
 * overridable factory methods, and setFlowItems passes the order's flow items through the
 * presenter to the view, which rebuilds the timeline.
 */
package com.didi.soda.merchant.business.order.details.track;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

import java.util.List;

public class DetailTrackComponent extends MvpComponent {

    public DetailTrackComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createTrackPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createTrackView();
    }

    protected DetailTrackView createTrackView() {
        return new DetailTrackView();
    }

    protected DetailTrackPresenter createTrackPresenter() {
        return new DetailTrackPresenter();
    }

    /**
     * The cast requires any override of createTrackPresenter to still return a
     * DetailTrackPresenter.
     */
    public void setFlowItems(List<OrderDetailEntity.OrderFlowItem> flowItems) {
        DetailTrackPresenter presenter = (DetailTrackPresenter) getPresenter();
        presenter.setFlowItems(flowItems);
    }
}
