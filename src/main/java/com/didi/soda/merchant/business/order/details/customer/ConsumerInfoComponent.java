/*
 * Wires the customer section of an order detail screen as an MVP component. The framework hooks
 * get the view and presenter from two protected factory methods that subclasses can override.
 * setCustomerInfo hands the customer record to the presenter, which fills the view.
 */
package com.didi.soda.merchant.business.order.details.customer;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

public class ConsumerInfoComponent extends MvpComponent {

    public ConsumerInfoComponent(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected MvpView onCreateView() {
        return createConsumerView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createConsumerPresenter();
    }

    protected ConsumerInfoView createConsumerView() {
        return new ConsumerInfoView();
    }

    protected CustomerInfoPresenter createConsumerPresenter() {
        return new CustomerInfoPresenter();
    }

    /**
     * Must be called after the presenter exists. The record reaches showCustomerInfo without a
     * null check.
     */
    public void setCustomerInfo(OrderDetailEntity.CustomerInfo customerInfo) {
        ((CustomerInfoPresenter) getPresenter()).showCustomerInfo(customerInfo);
    }
}
