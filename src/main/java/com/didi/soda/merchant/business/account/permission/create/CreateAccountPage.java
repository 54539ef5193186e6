/*
 * Registers itself with the router under the key createAccount when constructed. Through its two
 * factory methods it gives the MVP framework a new CreateAccountView and a new
 * CreateAccountPresenter.
 */
package com.didi.soda.merchant.business.account.permission.create;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class CreateAccountPage extends MvpPage {

    public CreateAccountPage() {
        Router.register("createAccount", this);
    }

    @Override
    public MvpView onCreateLogicView(View contentView) {
        return createLogicView(contentView);
    }

    @Override
    public MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * The passed content view is ignored, because CreateAccountView inflates its own layout in
     * inflateView.
     */
    public CreateAccountView createLogicView(View contentView) {
        return new CreateAccountView();
    }

    public CreateAccountPresenter createPresenter() {
        return new CreateAccountPresenter();
    }
}
