/*
 * Registers itself with the router under the key permissions and builds a plain FrameLayout with a
 * white page background as its view. setupComponents then attaches a PermissionsComponent to that
 * container, and the component's view inflates the list, buttons and loading views into it.
 */
package com.didi.soda.merchant.business.account.permission.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.permission.main.component.PermissionsComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class PermissionsPage extends ScopeController {

    private FrameLayout container;

    public PermissionsPage() {
        Router.register("permissions", this);
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent) {
        container = new FrameLayout(parent.getContext());
        container.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return container;
    }

    @Override
    public void setupComponents(View view) {
        // Relies on container having been set by onInflateView; the passed view is not used.
        addComponent(new PermissionsComponent(container));
    }

}
