/*
 * Shows the business-day settings page, registered under the route key "businessDay".
 * onInflateView builds a white FrameLayout and keeps it, and setupComponents then mounts a
 * BusinessDayComponent into that same container.
 */
package com.didi.soda.merchant.business.setting.business.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.business.day.component.BusinessDayComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class BusinessDayPage extends ScopeController {

    private FrameLayout container;

    public BusinessDayPage() {
        Router.register("businessDay", this);
    }

    @Override
    public View onInflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The container is stored in a field because setupComponents needs it later, so
        // onInflateView must run before setupComponents.
        container = new FrameLayout(viewGroup.getContext());
        container.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return container;
    }

    @Override
    public void setupComponents(View view) {
        addComponent(new BusinessDayComponent(container));
    }
}
