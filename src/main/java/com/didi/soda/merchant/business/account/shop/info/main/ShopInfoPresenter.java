/*
 * Loads the current shop's details on creation, feeds them to the view, and then blocks every
 * navigation action until those details have arrived. The data comes in through an observer on the
 * merchant repository, while a separate fetch only drives the loading indicator. The last detail
 * received is kept in shopInfo and the business manager's phone in managerPhone for later taps.
 */
package com.didi.soda.merchant.business.account.shop.info.main;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.ShopDetail;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.constant.Constants;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcResultHandler;
import com.didi.soda.merchant.common.widget.PhoneCallDialogFactory;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.router.Router;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

class ShopInfoPresenter extends Contract.AbsShopInfoPresenter {

    /**
     * Last value the repository observer delivered, possibly null; while it is null, each go
     * method and callServiceManager shows an error toast instead of acting.
     */
    private ShopDetail shopInfo;
    /**
     * Set only from a non-null detail, so a later null emission leaves the previous number in
     * place.
     */
    private String managerPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        loadShopInfo();
    }

    private void loadShopInfo() {
        // Sets the loading message first and then shows the loading view, because ShopInfoView's
        // showProgress(String) only stores the text.
        getLogicView().showProgress(getLogicView().getString(R.string.merchant_loading_hint_shop_info));
        getLogicView().showProgress();

        MerchantRepo merchantInfoRepo = RepoAccess.getRepo(MerchantRepo.class);
        // Subscribed before the fetch starts; bindShopInfo is the only path by which shop data
        // reaches the view, and the callback is tied to this presenter's scope.
        merchantInfoRepo.observeShopInfo(this.getScopeContext(), new Consumer<ShopDetail>() {
            @Override
            public void accept(ShopDetail shopDetail) throws Exception {
                bindShopInfo(shopDetail);
            }
        });

        // Hides the loading view on both success and failure; a failed fetch leaves whatever the
        // observer last delivered, or keeps navigation blocked if nothing arrived.
        merchantInfoRepo.fetchShopInfo(this.getScopeContext(), new RpcResultHandler() {
            @Override
            protected ScopeContext getUIScopeContext() {
                return ShopInfoPresenter.this.getScopeContext();
            }

            @Override
            public void rpcSuccessOnUI() {
                getLogicView().hideProgress();
            }

            @Override
            public void rpcFailureOnUI() {
                getLogicView().hideProgress();
            }
        }, null);
    }

    private void bindShopInfo(ShopDetail shopDetail) {
        // Assigned before the null check, so a null detail clears shopInfo and blocks navigation
        // again.
        this.shopInfo = shopDetail;
        if (shopDetail != null) {
            managerPhone = shopDetail.getBdPhone();
            getLogicView().initShopInformation(shopDetail.getShopName(), shopDetail.getLogoImg(), shopDetail.getBdName());
            ArrayList<String> objectShop = shopDetail.getShopPics();
            // A null list and an empty list are handled alike: the picture item gets the
            // not-uploaded text with style 1, while one or more pictures give the uploaded text
            // with style 0.
            if (objectShop != null && objectShop.size() > 0) {
                getLogicView().updateSettingItemContent("\u95e8\u5e97\u5934\u56fe",
                        getContext().getResources().getString(R.string.merchant_shop_pic_uploaded));
                getLogicView().updateSettingItemContentStyle("\u95e8\u5e97\u5934\u56fe", 0);
            } else {
                getLogicView().updateSettingItemContent("\u95e8\u5e97\u5934\u56fe",
                        getContext().getResources().getString(R.string.merchant_shop_pic_not_upload));
                getLogicView().updateSettingItemContentStyle("\u95e8\u5e97\u5934\u56fe", 1);
            }
        }
    }

    /*********************************************** 界面跳转 ************************************************/

    @Override
    void goShopInfoPage() {
        // Each handler below uses this same guard: with no details yet, it shows an error toast
        // and does not navigate.
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }
        Router.request().path(Constants.ForeEnd.SHOP_INFO).open();
    }

    @Override
    void goCreateShopLogoPage() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }
        Router.request().path("/createShopLogo").open();
    }

    @Override
    void goBusinessQualificationPage() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }

        Router.request().path(Constants.ForeEnd.BUSINESS_QUALIFICATION).open();
    }

    @Override
    void goElectronicContractPage() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }

        Router.request().path(Constants.ForeEnd.ELECTRONIC_CONTRACT).open();
    }

    @Override
    void goManagementEthics() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }

        Router.request().path(Constants.ForeEnd.MANAGEMENT_ETHICS).open();
    }

    @Override
    void goBusinessInfoPage() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }

        Router.request().path(Constants.ForeEnd.BUSINESS_INFO).open();
    }

    @Override
    void callServiceManager() {
        if (shopInfo == null) {
            ToastUtils.showError(getContext(), getLogicView().getString(R.string.merchant_shop_info_lose));
            return;
        }
        // The dialog dials managerPhone from the last non-null detail; the string argument is the
        // tag under which the navigator shows it.
        getScopeContext().getNavigator().showDialog(PhoneCallDialogFactory.create(managerPhone, getContext()), "ShopInfoPresenter");
    }
}
