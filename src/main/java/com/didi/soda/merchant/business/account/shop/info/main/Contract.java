/*
 * Defines the view and presenter pair for the shop information screen: the presenter loads shop
 * details and pushes them into the view through the update and init methods, while the view
 * forwards item taps back as calls to the presenter's navigation methods. Each setting item is
 * addressed by its title string, so both sides must pass identical titles.
 */
package com.didi.soda.merchant.business.account.shop.info.main;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.support.ProgressView;

/**
 * 门店信息交互定义
 */
interface Contract {
    /**
     * The update methods are empty defaults, so a subclass overrides only the ones whose items it
     * shows, and calls to the rest are silently ignored; only initShopInformation must be
     * implemented.
     */
    abstract class AbsShopInfoView extends MvpView<AbsShopInfoPresenter> implements ProgressView {

        /**
         * 更新设置项内容
         */
        public void updateSettingItemContent(String title, String content){

        }

        /**
         * 更新设置项内容样式
         */
        public void updateSettingItemContentStyle(String title, int contentStyle){

        }

        /**
         * 更新设置项选中状态
         */
        public void updateSettingItemCheckStatus(String title, boolean isChecked){

        }

        /**
         * 更新设置项进度条信息
         */
        public void updateSettingItemQuantityBar(String title, int maxPrg){

        }

        /**
         * 更新设置项输入框内容
         */
        public void updateSettingItemEditTextContent(String title, String content){

        }

        /**
         * 初始化门店信息
         */
        abstract void initShopInformation(String shopName, String logoImg, String bdName);
    }

    abstract class AbsShopInfoPresenter extends MvpPresenter<AbsShopInfoView> {

        /**
         * 进入门店信息页面
         */
        abstract void goShopInfoPage();

        /**
         * 创建店铺-创建logo页面
         */
        abstract void goCreateShopLogoPage();

        /**
         * 进入营业资质页面
         */
        abstract void goBusinessQualificationPage();

        /**
         * 进入电子合同页面
         */
        abstract void goElectronicContractPage();

        /**
         * 进入商户运营规范页面
         */
        abstract void goManagementEthics();

        /**
         * 进入所属商户信息页面
         */
        abstract void goBusinessInfoPage();

        /**
         * 拨打bd电话
         */
        abstract void callServiceManager();
    }
}
