/*
 * Hosts the business-hour component as a popup page, registered under the route key
 * "businessHour". The logic view inflates a white FrameLayout. onCreate then appends a child
 * FrameLayout that getPopupContainer returns, so popups are placed there. The component itself
 * receives the root view, cast to FrameLayout, together with the page.
 */
package com.didi.soda.merchant.business.setting.business.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.business.main.component.BusinessHourComponent;
import com.didi.soda.merchant.common.page.popup.BasePopupPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class BusinessHourPage extends BasePopupPage {

    private FrameLayout container;

    public BusinessHourPage() {
        Router.register("businessHour", this);
    }

    @Override
    public void setupComponents(android.view.View view) {
        addComponent(new BusinessHourComponent((FrameLayout) view, this));
    }

    @Override
    public void onCreate(android.view.View view) {
        // getPopupContainer returns null until this line runs.
        super.onCreate(view);
        container = new FrameLayout(view.getContext());
        ((ViewGroup) view).addView(container);
    }

    @Override
    protected MvpView onCreateLogicView(android.view.View view) {
        return new View();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return container;
    }

    /**
     * This nested class shadows android.view.View, which is why the page uses the fully qualified
     * name elsewhere.
     */
    private static class View extends MvpView {

        @Override
        protected android.view.View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            // The frame is returned without being added to viewGroup.
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            frameLayout.setBackgroundColor(viewGroup.getResources().getColor(R.color.merchant_color_page_bg_white));
            return frameLayout;
        }

    }
}
