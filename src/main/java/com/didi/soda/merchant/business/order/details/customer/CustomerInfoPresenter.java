/*
 * Copies a customer record's name, phone and address into the customer card. It reads the record's
 * fields directly, so customerInfo must not be null.
 */
package com.didi.soda.merchant.business.order.details.customer;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

public class CustomerInfoPresenter extends MvpPresenter<ConsumerInfoView> {

    public void showCustomerInfo(OrderDetailEntity.CustomerInfo customerInfo) {
        getLogicView().setNameAndPhone(customerInfo.name, customerInfo.phone);
        getLogicView().setAddress(customerInfo.address);
    }
}
