package com.didi.soda.merchant.business.dishes;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.ControllerFactory;
import com.didi.app.nova.skeleton.PageInstrumentFactory;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.SkeletonActivity;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.MerchantTitleBar;
import com.didi.soda.router.Request;
import com.didi.soda.router.RouteHandler;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;

/**
 * Hosts the dishes pages as the app's main screen does: a title bar (MerchantTitleBar) over one page
 * host whose pages the router opens (ControllerFactory, then addController).
 */
public class DishesHostActivity extends SkeletonActivity implements RouteHandler {

    SkeletonHost host;
    ChangeHandlerFrameLayout container;

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout title = new LinearLayout(this);
        for (int id : new int[]{R.id.merchant_ll_title_left_layout, R.id.merchant_ll_title_center_layout,
                R.id.merchant_ll_title_right_layout}) {
            LinearLayout part = new LinearLayout(this);
            part.setId(id);
            title.addView(part, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new ChangeHandlerFrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        host = PageInstrumentFactory.install(this, container, savedInstanceState);
        host.setTitleBar(new MerchantTitleBar(title));
        Router.register("host", this);
    }

    @Override
    public SkeletonHost createHost() {
        return host;
    }

    @Override
    public void route(Request request, RouteResult result) {
        ScopeController page = ControllerFactory.createInstance(request.getPageClass(), request.getExtras());
        if (page != null) {
            host.addController(page);
        }
    }
}
