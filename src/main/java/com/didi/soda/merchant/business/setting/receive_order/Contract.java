/*
 * Declares the empty abstract presenter and view pair for the receive-order page, each typed
 * against the other.
 */
package com.didi.soda.merchant.business.setting.receive_order;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

interface Contract {

    abstract class AbsReceiveOrderPresenter extends MvpPresenter<AbsReceiveOrderView> {

    }

    abstract class AbsReceiveOrderView extends MvpView<AbsReceiveOrderPresenter> {

    }
}
