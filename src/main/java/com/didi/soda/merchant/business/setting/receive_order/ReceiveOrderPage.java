/*
 * Builds the receive-order page. The constructor registers it with the router under
 * "receiveOrder", and the page supplies a new presenter and a new view that only inflates a
 * layout.
 */
package com.didi.soda.merchant.business.setting.receive_order;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ReceiveOrderPage extends MvpPage {

    public ReceiveOrderPage() {
        Router.register("receiveOrder", this);
    }

    @Override
    protected ReceiveOrderPresenter onCreatePresenter() {
        return new ReceiveOrderPresenter();
    }

    @Override
    protected ReceiveOrderView onCreateLogicView(View containerView) {
        return new ReceiveOrderView();
    }
}
