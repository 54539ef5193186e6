/*
 * Entry point for the meal-time setting page. The constructor registers the page with the router
 * under "serveMealHour", and the page connects a new ServeMealPresenter to a new ServeMealView.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ServeMealPage extends MvpPage {

    public ServeMealPage() {
        Router.register("serveMealHour", this);
    }

    @Override
    protected ServeMealPresenter onCreatePresenter() {
        return new ServeMealPresenter();
    }

    @Override
    public ServeMealView onCreateLogicView(View containerView) {
        return new ServeMealView();
    }
}
