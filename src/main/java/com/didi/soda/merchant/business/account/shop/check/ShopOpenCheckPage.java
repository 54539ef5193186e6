/*
 * Page for the shop-opening check. It registers with the router as shopOpenCheck when constructed
 * and builds its view and presenter through protected factories that a subclass may override.
 */
package com.didi.soda.merchant.business.account.shop.check;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ShopOpenCheckPage extends MvpPage {

    public ShopOpenCheckPage() {
        Router.register("shopOpenCheck", this);
    }

    @Override
    protected MvpView onCreateLogicView(View pageContainer) {
        return createLogicView(pageContainer);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * The page container is not used; the view inflates its own layout.
     */
    protected ShopOpenCheckContract.View createLogicView(View pageContainer) {
        return new ShopOpenCheckView();
    }

    protected ShopOpenCheckContract.Presenter createPresenter() {
        return new ShopOpenCheckPresenter();
    }
}
