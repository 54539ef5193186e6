/*
 * Business-day settings page registered at "main/businessDay" with no layout file or presenter of
 * its own. Its root is an empty FrameLayout with a white page background. setupComponents hands
 * that root to a BusinessDayComponent, which then has a container to work in.
 */
package com.didi.soda.merchant.bizs.setting.business.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.Page;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.setting.business.day.BusinessDayComponent;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class BusinessDayPage extends Page {

    /**
     * Assigned in inflateView and read in setupComponents, so the view must be inflated before
     * components are set up; otherwise the component would receive null.
     */
    private FrameLayout rootLayout;

    public BusinessDayPage() {
        Router.register("main/businessDay", this);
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
        addComponent(new BusinessDayComponent(rootLayout));
    }
}
