/*
 * Route entry for the shop information screen: the framework asks it for a view and a presenter,
 * and it returns a new ShopInfoView and ShopInfoPresenter.
 */
package com.didi.soda.merchant.business.account.shop.info.main;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ShopInfoPage extends MvpPage {

    public ShopInfoPage() {
        // Registers this page under the key "shopInfo" as soon as it is constructed.
        Router.register("shopInfo", this);
    }

    @Override
    public MvpView onCreateLogicView(View nativeView) {
        return createShopInfoView(nativeView);
    }

    @Override
    public MvpPresenter onCreatePresenter() {
        return createShopInfoPresenter();
    }

    public ShopInfoView createShopInfoView(View nativeView) {
        return new ShopInfoView();
    }

    public ShopInfoPresenter createShopInfoPresenter() {
        return new ShopInfoPresenter();
    }

}
