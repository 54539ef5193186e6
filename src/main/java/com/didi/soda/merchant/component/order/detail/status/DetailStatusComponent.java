/*
 * Puts an order-status view and presenter into a page component through overridable factory
 * methods, and passes the whole order detail entity to the presenter.
 */
package com.didi.soda.merchant.component.order.detail.status;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

public class DetailStatusComponent extends PageComponent {
    @Override
    protected PagePresenter onCreatePresenter() {
        return createStatusPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createStatusView();
    }

    public DetailStatusComponent(ViewGroup parentView) {
        super(parentView);
    }

    protected DetailStatusView createStatusView() {
        return new DetailStatusView();
    }

    protected DetailStatusPresenter createStatusPresenter() {
        return new DetailStatusPresenter();
    }

    /**
     * The cast assumes createStatusPresenter was not overridden to return a presenter outside the
     * DetailStatusPresenter hierarchy.
     */
    public void setOrderEntity(OrderDetailEntity orderEntity) {
        ((DetailStatusPresenter) getPresenter()).setOrderDetail(orderEntity);
    }
}
