/*
 * Routed page registered under "main/permissions" that builds its view tree in code instead of
 * from a layout. inflateView creates a white FrameLayout root, setupComponents adds a
 * PermissionsComponent on that root, and onCreate appends an empty FrameLayout used as the popup
 * container for BasePopupPage. setupComponents and onCreate both read rootLayout, so they depend
 * on inflateView having run first.
 */
package com.didi.soda.merchant.bizs.account.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.component.account.permission.PermissionsComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class PermissionsPage extends BasePopupPage {

    private FrameLayout rootLayout;
    private FrameLayout popupContainer;

    public PermissionsPage() {
        Router.register("main/permissions", this);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        rootLayout = new FrameLayout(container.getContext());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return rootLayout;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        addComponent(new PermissionsComponent(rootLayout, this));
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // Added as the root's last child at this point, so it is drawn above the children
        // rootLayout already holds.
        popupContainer = new FrameLayout(rootLayout.getContext());
        rootLayout.addView(popupContainer);
    }

    @Override
    public ViewGroup getPopupContainer() {
        // Null until onCreate has run.
        return popupContainer;
    }
}
