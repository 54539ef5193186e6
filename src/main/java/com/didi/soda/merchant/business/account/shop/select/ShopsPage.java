/*
 * Hosts the shop selection screen. The constructor registers the page with the router under
 * "shops". onInflateView inflates a shared container layout and binds mContainer through
 * ButterKnife, and setupComponents hands that container to a ShopsComponent. mContainer is
 * assigned only by that binding, so onInflateView must run before setupComponents.
 */
package com.didi.soda.merchant.business.account.shop.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.shop.select.component.ShopsComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ShopsPage extends ScopeController {

    @BindView(R.id.merchant_fl_common_container)
    FrameLayout mContainer;

    public ShopsPage() {
        Router.register("shops", this);
    }

    @Override
    protected String overrideTitle() {
        return "选择门店";
    }

    @Override
    public void setupComponents(View view) {
        addComponent(new ShopsComponent(mContainer));
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.merchant_layout_common_container, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
