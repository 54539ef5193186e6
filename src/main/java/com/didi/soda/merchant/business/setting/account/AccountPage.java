/*
 * Account settings page, registered with the router under "account". It is built on the MVP
 * skeleton, creating AccountPresenter and AccountView through overridable factory methods. The
 * base class connects the two.
 */
package com.didi.soda.merchant.business.setting.account;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class AccountPage extends MvpPage {

    public AccountPage() {
        Router.register("account", this);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        // Delegates to the protected factory so a subclass can supply a different presenter.
        return createPresenter();
    }

    @Override
    protected MvpView onCreateLogicView(View root) {
        return createLogicView(root);
    }

    protected AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    /**
     * The root argument is not used; the view inflates its own layout.
     */
    protected AccountView createLogicView(View root) {
        return new AccountView();
    }
}
