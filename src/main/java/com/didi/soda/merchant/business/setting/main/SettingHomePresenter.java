/*
 * Feeds the settings home view. On creation it subscribes to business time, average produce time
 * and printer state. It also shows the account name, any cached business info and whether to hide
 * the message entry. loadData then fetches business hours from the server. Cached data,
 * subscription pushes and fetch results all go through the same show helpers, which format values
 * before passing them to the view. The spinner shown in onCreate is hidden once cached data exists
 * or once the fetch ends, whether it succeeds or fails.
 */
package com.didi.soda.merchant.business.setting.main;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.business.account.common.model.DeliveryInfo;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.ShopBusinessInfo;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.business.setting.common.repo.BusinessTimeRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.BizTimeUtil;
import com.didi.soda.merchant.common.util.DeviceAdaptUtils;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEPrinterManager;

public class SettingHomePresenter extends SettingHomeContract.Presenter {
    private BusinessTimeRepo settingRepo = RepoAccess.getRepo(BusinessTimeRepo.class);

    @Override
    protected void onCreate() {
        super.onCreate();
        getLogicView().showLoading();
        RepoAccess.getRepo(MerchantRepo.class).observeBizTime(getScopeContext(), t -> onBizTimeLoaded(t));
        RepoAccess.getRepo(MerchantRepo.class).observeAvgProduceTime(getScopeContext(), t -> onProduceTimeChanged((int) t));
        BleManager.getInstance().subscribeState(getScopeContext(), t -> onPrinterStateChanged((int) t));
        Merchant merchant = RepoAccess.getRepo(MerchantRepo.class).getMerchant();
        if (merchant != null) { // 显示账号信息
            getLogicView().showAccountMobile(merchant.getName());
        }

        // 展示缓存的营业时间
        ShopBusinessInfo info = settingRepo.getData();
        // With no cached info the spinner stays up until a loadData callback hides it.
        if (info != null) {
            getLogicView().hideLoading();
            showHomeData(info);
        }

        // A blacklisted device hides the message entry.
        getLogicView().showKeepAlive(DeviceAdaptUtils.isBlacklistedDevice());
    }

    @Override
    void loadData() {
        settingRepo.fetchBusinessHours(getScopeContext(), new BaseRpcCallback<ShopBusinessInfo>() {
            @Override
            public void onRpcSuccess(ShopBusinessInfo shopBusinessList) {
                // The reply can arrive after the page is destroyed; the view is then left
                // untouched.
                if (getScopeContext().getLifecycleState().isDestroyed()) {
                    return;
                }
                getLogicView().hideLoading();
                if (shopBusinessList != null) {
                    showHomeData(shopBusinessList);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException e) {
                // The base failure handling runs first, even when the page is already destroyed.
                super.onRpcFailure(e);
                if (getScopeContext().getLifecycleState().isDestroyed()) {
                    return;
                }
                getLogicView().hideLoading();
            }
        });
    }

    @Override
    void logout() {
        LoginManager.logout();
    }

    /**
     * A missing delivery block is shown as unsupported and not filled, which hides the
     * self-delivery row.
     */
    private void showHomeData(ShopBusinessInfo shopBusinessInfo) {
        showBizTime(shopBusinessInfo.bizTime);
        showProduceTime(shopBusinessInfo.avgProduceTime);
        DeliveryInfo deliveryInfo = shopBusinessInfo.delivery;
        if (deliveryInfo != null) {
            getLogicView().showSelfDelivery(deliveryInfo.isTypeEligible(), deliveryInfo.isSetFlag(), deliveryInfo.link);
        } else {
            getLogicView().showSelfDelivery(false, false, null);
        }
    }

    /**
     * A null entity is ignored, so the previous text stays in place.
     */
    private void showBizTime(BizTimeListEntity bizTimeEntity) {
        if (bizTimeEntity == null) {
            return;
        }
        getLogicView().showBizTime(BizTimeUtil.formatTimeRanges(bizTimeEntity));
    }

    /**
     * Nothing is pushed when formatHours returns an empty string; otherwise the result is placed
     * into the minute format resource.
     */
    private void showProduceTime(int produceTime) {
        String timeFormat = BizTimeUtil.formatHours(produceTime);
        if (!StringUtil.isEmpty(timeFormat)) {
            getLogicView().showProduceTime(getContext().getString(R.string.merchant_setting_minute_format, timeFormat));
        }
    }

    /**
     * State 4 shows the connected device's name, state 1 shows the connecting text with the device
     * name, and every other state shows the not-connected text; only state 4 passes isConnected as
     * true.
     */
    private void showPrinterState(int state) {
        String text;
        boolean isConnected = false;
        switch (state) {
            case 4: // connected
                text = LEPrinterManager.getDeviceName(BleManager.getInstance().getConnectedDevice());
                isConnected = true;
                break;
            case 1: // connecting
                text = getContext().getString(R.string.merchant_setting_printer_connecting_format, LEPrinterManager.getDeviceName(BleManager.getInstance().getConnectedDevice()));
                break;
            default:
                text = getContext().getString(R.string.merchant_setting_printer_no_connect);
                break;
        }

        getLogicView().showPrinter(text, isConnected);
    }

    /**
     * Receives business time pushes; a null value is skipped.
     */
    final void onBizTimeLoaded(BizTime bizTime) throws Exception {
        if (bizTime != null) {
            showBizTime(bizTime.getBizTime());
        }
    }

    final void onProduceTimeChanged(int produceTime) {
        showProduceTime(produceTime);
    }

    final void onPrinterStateChanged(int state) {
        showPrinterState(state);
    }
}
