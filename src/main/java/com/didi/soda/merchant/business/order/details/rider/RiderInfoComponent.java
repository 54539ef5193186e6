/*
 * Wires the rider section of an order detail screen as an MVP component with overridable view and
 * presenter factories. showRiderInfo passes the rider record to the presenter's bindRiderInfo.
 * That method hides the whole card when the record is null or has no name, phone or status.
 * Otherwise it shows the card and fills it.
 */
package com.didi.soda.merchant.business.order.details.rider;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

public class RiderInfoComponent extends MvpComponent {
    public RiderInfoComponent(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected MvpView onCreateView() {
        return createView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    protected RiderInfoView createView() {
        return new RiderInfoView();
    }

    protected RiderInfoPresenter createPresenter() {
        return new RiderInfoPresenter();
    }

    public void showRiderInfo(OrderDetailEntity.RiderInfo riderInfo) {
        ((RiderInfoPresenter) getPresenter()).bindRiderInfo(riderInfo);
    }
}
