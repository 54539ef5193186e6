/*
 * Hosts the shop information screen. It registers itself with the router under a fixed path,
 * inflates its layout, and builds a new ShopInfoView and ShopInfoPresenter whenever the page
 * framework asks for its logic view and presenter.
 */
package com.didi.soda.merchant.bizs.shop.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class ShopInfoPage extends Page {

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_shop_info, container, false);
    }

    /**
     * Every constructed instance calls Router.register with the same path string.
     */
    public ShopInfoPage() {
        Router.register("main/shopInfo", this);
    }

    @Override
    public PageView onCreateLogicView(View contentView) {
        return createShopInfoView(contentView);
    }

    @Override
    public PagePresenter onCreatePresenter() {
        return createShopInfoPresenter();
    }

    /**
     * These factory methods are public and non-final, so a subclass can return a different view or
     * presenter.
     */
    public ShopInfoView createShopInfoView(View contentView) {
        return new ShopInfoView();
    }

    public ShopInfoPresenter createShopInfoPresenter() {
        return new ShopInfoPresenter();
    }

}
