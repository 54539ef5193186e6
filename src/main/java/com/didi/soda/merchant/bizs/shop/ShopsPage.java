/*
 * Builds the shop-selection page. The constructor registers it under "main/shops", and inflateView
 * uses a common container layout. getTitle returns a fixed title string. setupComponents runs the
 * base setup and then adds a ShopsComponent hosted in the FrameLayout bound to mContainer.
 */
package com.didi.soda.merchant.bizs.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.didi.app.nova.skeleton.Page;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.shop.ShopsComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class ShopsPage extends Page {
    @BindView(R.id.merchant_fl_common_container)
    FrameLayout mContainer;

    public ShopsPage() {
        // Each new instance registers itself under this route key when constructed.
        Router.register("main/shops", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned unattached to the container.
        return inflater.inflate(R.layout.merchant_layout_common_container, container, false);
    }

    @Override
    protected String getTitle() {
        return "选择门店";
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        addComponent(new ShopsComponent(mContainer));
    }
}
