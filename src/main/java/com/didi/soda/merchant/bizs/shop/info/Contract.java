/*
 * Declares the view and presenter pair for the shop information screen. The presenter exposes one
 * navigation or call action per settings row. The view receives the shop header data and per-row
 * updates addressed by the row's string key.
 */
package com.didi.soda.merchant.bizs.shop.info;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.support.LoadingStateView;

interface Contract {

    abstract class AbsShopInfoView extends PageView<AbsShopInfoPresenter> implements LoadingStateView{

          abstract void initShopInformation(String shopName, String shopLogoUrl, String managerPhone);

          /**
           * These update hooks have empty bodies, so a subclass overrides only the ones it
           * supports; calling one that is not overridden does nothing.
           */
          public void updateSettingItemContent(String key, String value) {

          }

          public void updateSettingItemContentStyle(String key, int resId) {

          }

          public void updateSettingItemCheckStatus(String key, boolean isChecked) {

          }

          public void updateSettingItemQuantityBar(String key, int progress) {

          }

          public void updateSettingItemEditTextContent(String key, String content) {

          }

    }

    abstract  class AbsShopInfoPresenter extends PagePresenter<AbsShopInfoView> {

          abstract void goBusinessInfoPage();

          abstract void callServiceManager();

          abstract void goShopInfoPage();

          abstract void goCreateShopLogoPage();

          abstract void goBusinessQualificationPage();

          abstract void goElectronicContractPage();

          abstract void goManagementEthics();

    }
}
