/*
 * Defines how the navigation drawer's view and presenter talk to each other. The presenter pushes
 * shop info, the function list and switch-shop availability into the view, and it can ask the view
 * to navigate. The view calls back into the presenter only for stock navigation. The interface is
 * package-private, so only classes in this package can implement it.
 */
package com.didi.soda.merchant.common.component.navigation;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.home.common.model.ShopFunctionsEntity;

import java.util.List;

interface NavigationContract {

    abstract class AbsView extends MvpView<AbsPresenter> {

        /**
         * 设置店铺信息
         * @param shop  店铺model
         */
        abstract void setShopInfo(Shop shop);

        /**
         * 绑定NavigationView数据
         * @param items 数据
         */
        abstract void bindNvData(List<ShopFunctionsEntity.FuncItem> items);

        /**
         * 设置切换店铺是否可用
         * @param enable true可用，false不可用
         */
        abstract void setSwitchShopEnable(boolean enable);

        /**
         * 跳转页面
         * @param url 页面地址
         */
        abstract void navigate(String url);
    }

    abstract class AbsPresenter extends MvpPresenter<AbsView> {

        /**
         * 库存跳转
         */
        abstract void getStockNavigation();
    }
}
