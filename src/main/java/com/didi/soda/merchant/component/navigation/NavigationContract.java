/*
 * Declares the pairing between navigation presenter and view. The presenter, typed to AbsView,
 * exposes a stock-navigation request; the view, typed to AbsPresenter, accepts function items, the
 * shop-switch toggle, a route path and shop info.
 */
package com.didi.soda.merchant.component.navigation;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.model.entities.ShopFunctionsEntity;

import java.util.List;

interface NavigationContract {
    abstract class AbsPresenter extends PagePresenter<AbsView> {
        abstract void getStockNavigation();
    }

    abstract class AbsView extends PageView<AbsPresenter> {
        abstract void bindNvData(List<ShopFunctionsEntity.FuncItem> navigationEntities);

        abstract void setSwitchShopEnable(boolean enable);

        abstract void navigate(String path);

        abstract void setShopInfo(Shop shop);
    }
}
