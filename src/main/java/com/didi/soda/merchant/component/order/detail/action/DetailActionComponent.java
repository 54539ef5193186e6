/*
 * Hosts the order-detail action area as a page component, creating its presenter and view through
 * overridable factory methods and forwarding bound data to the presenter. Both bind methods cast
 * `getPresenter()` to `DetailActionPresenter`, so an override of `createActionPresenter` must
 * return that type, and the presenter must already exist when they are called.
 */
package com.didi.soda.merchant.component.order.detail.action;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.bizs.order.detail.OrderDetailView;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

public class DetailActionComponent extends PageComponent {

    public DetailActionComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createActionPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createActionView();
    }

    /**
     * Subclasses may override this to supply a customized view.
     */
    protected DetailActionView createActionView() {
        return new DetailActionView();
    }

    protected DetailActionPresenter createActionPresenter() {
        return new DetailActionPresenter();
    }

    public void bindActionData(OrderDetailView orderDetailView) {
        ((DetailActionPresenter) getPresenter()).bindActionData(orderDetailView);
    }

    public void bindOrderDetail(OrderDetailEntity orderDetailEntity) {
        ((DetailActionPresenter) getPresenter()).bindOrderDetail(orderDetailEntity);
    }
}
