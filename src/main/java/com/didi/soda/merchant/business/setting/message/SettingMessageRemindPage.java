/*
 * Routed page that assembles the message-remind screen by building its view and presenter through
 * two protected factory methods, which subclasses may override to substitute other
 * implementations.
 */
package com.didi.soda.merchant.business.setting.message;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class SettingMessageRemindPage extends MvpPage {

    public SettingMessageRemindPage() {
        // Registers this page instance under the "notification" key as soon as it is constructed.
        Router.register("notification", this);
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
     * contentView is ignored; the view inflates its own layout in inflateView.
     */
    protected SettingMessageRemindContract.View createLogicView(View contentView) {
        return new SettingMessageRemindView();
    }

    protected SettingMessageRemindContract.Presenter createPresenter() {
        return new SettingMessageRemindPresenter();
    }
}
