/*
 * Builds the serve-meal-time settings page. The constructor registers the page with the router
 * under "main/serveMealHour", and inflateView supplies its layout. The skeleton's hooks delegate
 * to createPresenter and createLogicView, which return a new ServeMealPresenter and ServeMealView.
 */
package com.didi.soda.merchant.bizs.setting.serveMeal;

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
public class ServeMealPage extends Page {
    @Override
    public PageView onCreateLogicView(View view) {
        // Public here, while the matching hook in the receive-order page is protected.
        return createLogicView(view);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    public ServeMealPage() {
        // Registration happens at construction, so each new instance registers itself under this
        // route key.
        Router.register("main/serveMealHour", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_setting_serve_meal, container, false);
    }

    protected ServeMealPresenter createPresenter() {
        return new ServeMealPresenter();
    }

    public ServeMealView createLogicView(View rootView) {
        // rootView is ignored; the view is built with no arguments.
        return new ServeMealView();
    }
}
