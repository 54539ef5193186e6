/*
 * Builds the receive-order settings page. The constructor registers the page with the router under
 * "main/receiveOrder", and inflateView supplies its layout. The skeleton's onCreatePresenter and
 * onCreateLogicView hooks delegate to the createPresenter and createLogicView factory methods,
 * which build a fresh presenter and logic view on each call.
 */
package com.didi.soda.merchant.bizs.setting.receiveOrder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class ReceiveOrderPage extends Page {
    @Override
    protected PageView onCreateLogicView(View view) {
        // Returns whatever createLogicView builds, so overriding that factory changes the view
        // without touching this hook.
        return createLogicView(view);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    public ReceiveOrderPage() {
        Router.register("main/receiveOrder", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned unattached to the container.
        return inflater.inflate(R.layout.merchant_page_setting_receive_order, container, false);
    }

    protected ReceiveOrderPresenter createPresenter() {
        return new ReceiveOrderPresenter();
    }

    protected ReceiveOrderLogicView createLogicView(View rootView) {
        // rootView is ignored; the logic view is constructed with no arguments.
        return new ReceiveOrderLogicView();
    }
}
