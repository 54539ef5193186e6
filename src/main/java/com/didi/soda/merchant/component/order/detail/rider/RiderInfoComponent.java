/*
 * Puts a rider-info view and presenter into a page component, using overridable factory methods
 * that the framework reaches through onCreateView and onCreatePresenter. setRiderInfo hands rider
 * data to the presenter.
 */
package com.didi.soda.merchant.component.order.detail.rider;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.entities.OrderDetailEntity;

public class RiderInfoComponent extends PageComponent {

    @Override
    protected PagePresenter onCreatePresenter() {
        return createRiderPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createRiderView();
    }

    public RiderInfoComponent(ViewGroup parentView) {
        super(parentView);
    }

    protected RiderInfoView createRiderView() {
        return new RiderInfoView();
    }

    protected RiderInfoPresenter createRiderPresenter() {
        return new RiderInfoPresenter();
    }

    /**
     * This works only after the presenter exists, and the cast needs createRiderPresenter to
     * return a RiderInfoPresenter or a subtype of it.
     */
    public void setRiderInfo(OrderDetailEntity.RiderInfo riderInfo) {
        ((RiderInfoPresenter) getPresenter()).setRiderInfo(riderInfo);
    }
}
