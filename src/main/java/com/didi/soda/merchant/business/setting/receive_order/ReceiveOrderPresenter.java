/*
 * Presenter for the receive-order page; it adds no behaviour to its base class.
 */
package com.didi.soda.merchant.business.setting.receive_order;

class ReceiveOrderPresenter extends Contract.AbsReceiveOrderPresenter{

    ReceiveOrderPresenter(){

    }
}
