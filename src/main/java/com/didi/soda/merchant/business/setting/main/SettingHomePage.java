/*
 * Ties the settings home page to its view and presenter, and registers each page instance with the
 * router under "setting".
 */
package com.didi.soda.merchant.business.setting.main;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class SettingHomePage extends MvpPage {
    {
        Router.register("setting", this);
    }

    @Override
    protected MvpView onCreateLogicView(View view) {
        return createLogicView(view);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Overridable factories behind the two framework callbacks, so a subclass can supply other
     * implementations.
     */
    protected SettingHomeContract.View createLogicView(View view) {
        return new SettingHomeView();
    }

    protected SettingHomeContract.Presenter createPresenter() {
        return new SettingHomePresenter();
    }
}
