/*
 * Business-hour settings page registered at "main/businessHour" that builds a white FrameLayout
 * root and adds a BusinessHourComponent, passing it both that root and the page itself. On
 * creation it appends a second FrameLayout to the root. getPopupContainer returns that layout, so
 * the popup-capable base page has a place to show popups.
 */
package com.didi.soda.merchant.bizs.setting.business.hour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.account.BasePopupPage;
import com.didi.soda.merchant.component.setting.business.hour.BusinessHourComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class BusinessHourPage extends BasePopupPage {

    private FrameLayout rootLayout;
    /**
     * Created only in onCreate, so getPopupContainer returns null until onCreate has run.
     */
    private FrameLayout popupContainer;

    public BusinessHourPage() {
        Router.register("main/businessHour", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        rootLayout = new FrameLayout(parent.getContext());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.merchant_color_page_bg_white));
        return rootLayout;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();
        addComponent(new BusinessHourComponent(rootLayout, this));
    }

    @Override
    public void onCreate(View pageView) {
        super.onCreate(pageView);
        popupContainer = new FrameLayout(rootLayout.getContext());
        // Added after the root's existing children, and a FrameLayout draws children in order, so
        // popups shown here appear above views that were already in rootLayout.
        rootLayout.addView(popupContainer);
    }

    @Override
    public ViewGroup getPopupContainer() {
        return popupContainer;
    }
}
