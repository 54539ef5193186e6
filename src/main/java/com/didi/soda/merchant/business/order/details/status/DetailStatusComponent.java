/*
 * Wires an order-detail status header into the MVP skeleton: the component builds its presenter
 * and view through overridable factory methods, and setOrderDetail forwards an order entity
 * through the presenter to the view, which renders it.
 */
package com.didi.soda.merchant.business.order.details.status;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

public class DetailStatusComponent extends MvpComponent {

    public DetailStatusComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createStatusPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createStatusView();
    }

    protected DetailStatusView createStatusView() {
        return new DetailStatusView();
    }

    protected DetailStatusPresenter createStatusPresenter() {
        return new DetailStatusPresenter();
    }

    /**
     * Casts the skeleton's presenter, so any override of createStatusPresenter must keep returning
     * a DetailStatusPresenter.
     */
    public void setOrderDetail(OrderDetailEntity detailEntity) {
        DetailStatusPresenter presenter = (DetailStatusPresenter) getPresenter();
        presenter.setOrderDetail(detailEntity);
    }

}
