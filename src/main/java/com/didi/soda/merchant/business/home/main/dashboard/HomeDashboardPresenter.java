/*
 * Drives the home dashboard. onCreate subscribes to shop status from MerchantRepo and to dashboard
 * data from OrderRepo, and each update is pushed into HomeDashboardView. When the merchant
 * completes the slide, onSlideConfirm reads the current status and calls openShop or closeShop,
 * and the $$Lambda helpers route each success or error back to this class. Every one of those
 * outcomes resets the slider so that it can be used again. Popups are shown through the scope's
 * dialog host.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.os.Bundle;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.common.repo.ShopOpenCheckRepo;
import com.didi.soda.merchant.business.home.common.model.DashboardEntity;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;
import com.didi.soda.router.Router;

public class HomeDashboardPresenter extends MvpPresenter<HomeDashboardView> {
    /**
     * Null until the first dashboard arrives, then replaced by each onDashboardLoaded and read
     * through getBdPhone.
     */
    private String bdPhone;
    private Logger2 logger = LoggerProvider.getLogger("jdoe");

    public HomeDashboardPresenter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    void navigateToSoldOut() {
        Router.request().path("/soldOut").open();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both subscriptions are bound to getScopeContext(), the same scope later used for the
        // open and close requests.
        RepoAccess.getRepo(MerchantRepo.class).observeShop(getScopeContext(), new HomeDashboardPresenter$$Lambda$0(this));
        RepoAccess.getRepo(OrderRepo.class).subscribeDashboard(getScopeContext(), new HomeDashboardPresenter$$Lambda$1(this));
    }

    // Status 1: open, 2: resting, 3: closed by the platform.
    final void onShopStatusChanged(Shop shop) throws Exception {
        this.logger.info("dashboard -> status change -> " + shop.getOpenStatus());
        // A status other than 1, 2 or 3 is logged but leaves the view unchanged.
        if (shop.getOpenStatus() == 1) {
            getLogicView().showOpenStatus();
        } else if (shop.getOpenStatus() == 2) {
            getLogicView().showRestStatus();
        } else if (shop.getOpenStatus() == 3) {
            getLogicView().showClosedStatus();
        }
    }

    /**
     * Expects a non-null entity. bdPhone is replaced even when the new value is null, and stats
     * and notifications go to the view as they are.
     */
    public void onDashboardLoaded(DashboardEntity dashboardEntity) {
        this.bdPhone = dashboardEntity.bdPhone;
        getLogicView().bindStats(dashboardEntity.stats);
        getLogicView().showNotifications(dashboardEntity.notifications);
    }

    void onSlideConfirm() {
        // With no shop there is no status to act on, so the slider is reset and an error toast is
        // shown, and no request is sent.
        if (RepoAccess.getRepo(MerchantRepo.class).getShop() == null) {
            this.logger.info("curr shop is null");
            getLogicView().resetSlider();
            ToastUtils.showError(getContext(), "门店数据为空");
            return;
        }
        // The status is read once into currShopStatus, so every branch below tests the same value.
        int currShopStatus = RepoAccess.getRepo(MerchantRepo.class).getShop().getOpenStatus();
        this.logger.info("SlideButtonConfirm, status = " + currShopStatus);
        // The slide toggles the shop: resting (2) opens it, open (1) closes it, and
        // platform-closed (3) only resets the slider and shows a warning. Any other status does
        // nothing, which leaves the slider as it is.
        if (currShopStatus == 2) {
            RepoAccess.getRepo(OrderRepo.class).openShop(getScopeContext(), new HomeDashboardPresenter$$Lambda$2(this),
                    new HomeDashboardPresenter$$Lambda$3(this));
        } else if (currShopStatus == 1) {
            OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
            orderRepo.closeShop(getScopeContext(), new HomeDashboardPresenter$$Lambda$4(this, orderRepo),
                    new HomeDashboardPresenter$$Lambda$5(this));
        } else if (currShopStatus == 3) {
            getLogicView().resetSlider();
            ToastUtils.showWarning(getContext(), "店铺已封禁");
        }
    }

    /**
     * Runs after a successful open. The risk popup appears only when ErrorRepo reports a positive
     * disabled count.
     */
    final void onOpenShopSuccess() {
        getLogicView().resetSlider();
        getLogicView().collapseSheet();
        showRiskPopup();
        TtsAnnouncer.speak(3);
    }

    // Error 11040 sends the merchant to the shop open check before opening.
    final boolean onOpenShopError(SFRpcException exception) {
        // For 11040 the slider is reset only when the check load finishes, whether it succeeds or
        // fails. onSuccess routes to /shopOpenCheck without reading passed.
        if (exception.getCode() == 11040) {
            RepoAccess.getRepo(ShopOpenCheckRepo.class).load(getScopeContext(), new ShopOpenCheckRepo.OnCheckInfoListener() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                public void onSuccess(boolean passed) {
                    HomeDashboardPresenter.this.getLogicView().resetSlider();
                    Router.request().path("/shopOpenCheck").open();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showError(HomeDashboardPresenter.this.getContext(), msg);
                    HomeDashboardPresenter.this.getLogicView().resetSlider();
                }
            });
        } else {
            getLogicView().resetSlider();
            this.logger.info("open failed");
        }
        // Returns false on every path, including while the check load is still pending.
        return false;
    }

    /**
     * Runs after a successful close. The slider is always reset and the announcement is spoken,
     * but the notice appears only when the ongoing-orders list is non-null and non-empty.
     */
    final void onRestButtonClicked(OrderRepo orderRepo) {
        getLogicView().resetSlider();
        TtsAnnouncer.speak(4);
        if (orderRepo.getOngoingOrders() != null && !orderRepo.getOngoingOrders().isEmpty()) {
            this.logger.info("RestButtonClicked has unfinished orders.");
            getLogicView().collapseSheet();
            // The notice is built without a cancel button, and its confirm listener only dismisses
            // it.
            getScopeContext().getDialogHost()
                    .showDialog(PopupDialogs.buildConfirmWithoutCancel()
                    .title(getLogicView().getString(R.string.merchant_order_dashboard_popup_notification))
                    .confirmText("我知道了").onConfirm(HomeDashboardPresenter$$Lambda$7.$instance),
                    "DashboardNotificationPopup");
        }
    }

    static final void onNotificationPopupConfirm(PopupConfirm.Builder builder, Bundle bundle) {
        builder.dismiss();
    }

    final boolean onCloseShopError(SFRpcException exception) {
        getLogicView().resetSlider();
        this.logger.info("close failed");
        return false;
    }

    private void showRiskPopup() {
        int disabledCount = RepoAccess.getRepo(ErrorRepo.class).getDisabledCount();
        // For example, a count of 2 is formatted into the subtitle string, while a count of 0 or
        // less shows no popup.
        if (disabledCount > 0) {
            getScopeContext().getDialogHost()
                    .showDialog(PopupDialogs.buildConfirmDualTheme()
                    .title(getLogicView().getString(R.string.merchant_order_orders_risk_popup_title))
                    .subtitle(String.format(getLogicView().getString(R.string.merchant_order_orders_risk_popup_subtitle),
                    Integer.valueOf(disabledCount)))
                    .confirmText(getLogicView().getString(R.string.merchant_order_orders_risk_popup_confirm_text))
                    .cancelText(getLogicView().getString(R.string.merchant_order_orders_risk_popup_cancel_text))
                    .onConfirm(HomeDashboardPresenter$$Lambda$6.$instance), "RiskPopup");
        }
    }

    /**
     * Static because it uses no presenter state. It dismisses the popup and then routes to
     * /notification.
     */
    static final void onRiskPopupConfirm(PopupConfirm.Builder builder, Bundle bundle) {
        builder.dismiss();
        Router.request().path("/notification").open();
    }

    /**
     * Does not update the view directly. The view changes only when the subscription made in
     * onCreate delivers a new entity to onDashboardLoaded.
     */
    void refreshDashboard() {
        RepoAccess.getRepo(OrderRepo.class).refreshDashboard(getScopeContext());
    }

    String getBdPhone() {
        return this.bdPhone;
    }
}
