/*
 * Drives the main merchant screen. onCreate subscribes to repository streams for the current shop,
 * login state and shop id, and to upgrade events. It also registers an error handler, starts the
 * polling and Bluetooth-enable service intents, and starts monitoring and the keep-alive toggle.
 * Callbacks push UI changes back through MainView: menu lock, toasts, logout and the upgrade
 * popup. onResume refreshes app config and, unless a remote toggle stops it, checks for a new
 * version, which is re-posted through the upgrade transporter into the popup path. Subscriptions
 * and error handles are created in onCreate and released in onDestroy, so onCreate must run first.
 */
package com.didi.soda.merchant.common.activity.main;

import android.app.Application;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.model.StatusInfo;
import com.didi.soda.merchant.common.repo.AppConfigRepo;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.MerchantStorage;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.soda.merchant.function.monitor.MerchantMonitorCenter;
import com.didi.soda.merchant.function.monitor.MerchantMonitorLogger;
import com.didi.soda.merchant.function.monitor.MerchantStatusSource;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeManager;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeTransporter;
import com.didi.soda.merchant.function.upgrade.NewVersionListener;
import com.didi.soda.merchant.function.upgrade.UpgradeListener;
import com.didi.soda.nova.ka.KAAssistant;
import com.didi.upgrade.sdk.DownloadEntity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends MvpPresenter<MainView> {
    private Logger2 logger = LoggerProvider.getLogger("Merchant");
    /**
     * Holds every Rx subscription made in onCreate so onDestroy can end them in one call; it stays
     * null until onCreate runs.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Handles returned by ErrorRepo registrations; each is cancelled and the list cleared in
     * onDestroy.
     */
    private List<TaskHandle> taskHandles;

    @Override
    public void onCreate() {
        taskHandles = new ArrayList<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The shop and login observers are registered with a null first argument, so this
        // composite is what ends them.
        disposables.add(createShopObserver());
        disposables.add(createLoginObserver());
        taskHandles.add(createErrorHandler());

        MerchantService.startServiceSafely(getContext(), MerchantService.makePollingIntent(getContext()));
        MerchantService.startServiceSafely(getContext(), MerchantService.makeBluetoothEnableIntent(getContext()));
        // Sets the initial menu state; afterwards onCurrentShopChanged keeps it in step with the
        // current shop.
        getLogicView().setMenuEnabled(RepoAccess.getRepo(MerchantRepo.class).getShop() != null);

        // Each shop is mapped to its id and distinctUntilChanged drops repeats, so config is
        // refetched only when the id changes: shops with ids A, A, B give two refreshes, for A and
        // then B.
        disposables.add(RepoAccess.getRepo(MerchantRepo.class)
                .getShopProcessor().map(MainPresenter::getShopIdOrEmpty)
                .distinctUntilChanged().subscribeOn(Schedulers.io())
                .subscribe(MainPresenter.this::onShopIdChanged, new ErrorLogConsumer()));


        // Unlike the observers above, this one is tied to the scope context; each shop switch
        // clears cached orders so orders of the previous shop do not remain.
        disposables.add(RepoAccess.getRepo(MerchantRepo.class)
                .observeShopId(getScopeContext(), o -> onShopSwitched(o)));
        // Entities posted to the transporter by the check in onResume arrive here and are moved to
        // the main thread, because the handler touches the view.
        disposables.add(MerchantUpgradeTransporter.getInstance().observeEvents(DownloadEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(me -> onUpgradeAvailable(me)));

        initMonitor();
        startKeepAlive();

        Apollo.refresh();
    }

    /**
     * A null shop gives an empty string, so getShopId is never called on null.
     */
    static final String getShopIdOrEmpty(Shop shop) throws Exception {
        return shop != null ? shop.getShopId() : "";
    }

    /**
     * The id itself is unused; the config fetch does not take it.
     */
    final void onShopIdChanged(String shopId) throws Exception {
        refreshAppConfig();
    }

    final void onShopSwitched(String $) throws Exception {
        logger.info("shop changed, clear orders");
        RepoAccess.getRepo(OrderRepo.class).clearOrders();
    }

    final void onUpgradeAvailable(DownloadEntity input) throws Exception {
        getLogicView().showUpgradePopup(input);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Config is refetched on every resume as well as on shop-id changes.
        refreshAppConfig();
        // When this remote toggle allows, the upgrade check is skipped entirely.
        if (Apollo.getToggle("B_Android_Close_Check_Upgrade").allow()){
            return;
        }

        // A found version is posted to the transporter instead of being shown here; the
        // subscription in onCreate delivers it to the popup on the main thread.
        MerchantUpgradeManager.getInstance().checkUpgrade(new NewVersionListener() {
                    @Override
                    public void hasNewVersion(DownloadEntity downloadEntity) {
                        MerchantUpgradeTransporter.getInstance().post(downloadEntity);
                    }
                }
        );
    }

    /**
     * Called from the popup clicks. If a patch is already downloaded it installs at once;
     * otherwise it starts a download whose listener drives the popup's status text, progress,
     * completion and failure states.
     */
    void onUpgradeClick() {
        if (MerchantUpgradeManager.getInstance().isPatchReady()) {
            installUpgrade();
        } else {
            MerchantUpgradeManager.getInstance().startUpgrade(getScopeContext(),
                    new UpgradeListener() {
                        @Override
                        public void upgradePre() {
                            getLogicView().showUpgradeStatus(getContext().getString(R.string.merchant_upgrade_pre));
                        }

                        @Override
                        public void upgrading(long currSize, long totalSize) {
                            getLogicView().updateUpgradeProgress(currSize, totalSize, false);
                        }

                        @Override
                        public void upgradeComplete(File patchFile) {
                            getLogicView().showUpgradeComplete();
                            installUpgrade();
                        }

                        @Override
                        public void upgradeFail(int reason) {
                            super.upgradeFail(reason);
                            // A failure shows zero progress with the stop flag set; MainView turns
                            // that flag into permission for the progress button to retry.
                            getLogicView().updateUpgradeProgress(0, 0, true);
                        }
                    });
        }
    }

    void installUpgrade() {
        try {
            // Any exception here, such as getPatchFile returning null, is caught and only printed.
            MerchantUpgradeManager.getInstance().saveCityId(MerchantUpgradeManager.getInstance().getPatchFile().getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true in every case, so the monitor's control check is always enabled.
     */
    private static final boolean isControlEnabled() {
        return true;
    }

    private void initMonitor() {
        MerchantMonitorCenter.setEnableControl(() -> isControlEnabled());
        MerchantMonitorCenter.setDebugLoger(new MerchantMonitorLogger());
        // The log folder path is passed as a supplier, which yields null when storage gives no log
        // directory.
        MerchantMonitorCenter.getInstance().start(
                new MerchantStatusSource(ServiceLocator.getService(Application.class)),
                () -> getLogFolderPath());
    }

    private static final String getLogFolderPath() {
        File file = new MerchantStorage().getLogDir();
        return file != null ? file.getAbsolutePath() : null;
    }

    private void startKeepAlive() {
        // Only when the remote toggle allows is KAAssistant.release called; otherwise this method
        // does nothing.
        if (Apollo.getToggle("B_Android_Keep_Alive_One_Px").allow()) {
            logger.info("ApolloToggle.TOGGLE_KEEP_ALIVE_ONE_PX_SERVICE allow");
            KAAssistant.release();
        }
    }

    private void refreshAppConfig() {
        // Success and failure are only logged; a failed fetch is neither retried nor shown to the
        // user.
        RepoAccess.getRepo(AppConfigRepo.class).fetchConfig(getScopeContext(), new RpcCallback() {
            @Override
            public void onSuccess() {
                logger.info("refreshAppConfig onSuccess.");
            }

            @Override
            public void onFailure(SFRpcException exception) {
                logger.info("refreshAppConfig onFailure.");
            }
        });
    }

    TaskHandle createErrorHandler() {
        // 业务错误由本页面处理
        return RepoAccess.getRepo(ErrorRepo.class).addErrorHandler(null, MainPresenter.this::handleStatusInfo);
    }


    /**
     * Dispatches on the status code from getCount: 12000 shows a toast and sets shop type 2, and
     * 990003 shows a toast and logs out. Any other code is logged as an error and shown as a toast
     * only when positive, so a code of -1 is just logged. Every code returns true.
     */
    final boolean handleStatusInfo(StatusInfo info) {
        switch (info.getCount()) {
            case 12000:
                logger.info("shop forbidden");
                getLogicView().showToast(info.getMessage());
                RepoAccess.getRepo(MerchantRepo.class).updateShopType(2);
                break;
            case 990003:
                logger.info("error token");
                getLogicView().showToast(info.getMessage());
                getLogicView().logout();
                break;

            default:
                // The new Throwable only adds a stack trace to the log entry.
                logger.error(info.getMessage(), new Throwable());
                if (info.getCount() > 0) {
                    getLogicView().showToast(info.getMessage());
                }
                break;
        }
        return true;
    }

    io.reactivex.disposables.Disposable createLoginObserver() {
        return RepoAccess.getRepo(MerchantRepo.class).observeLoginState(null, MainPresenter.this::onLoginStateChanged);
    }

    /**
     * Only a false state acts: the merchant service is stopped before logout finishes the
     * activity.
     */
    final void onLoginStateChanged(Boolean isLogin) throws Exception {
        if (!isLogin) {
            getLogicView().stopMerchantService();
            getLogicView().logout();
        }
    }

    io.reactivex.disposables.Disposable createShopObserver() {
        return RepoAccess.getRepo(MerchantRepo.class).observeShop(null, MainPresenter.this::onCurrentShopChanged);
    }

    /**
     * For a non-null shop, the stock type is set from its id and the city id is handed to the
     * upgrade manager as a string; the menu is enabled exactly when a shop exists.
     */
    final void onCurrentShopChanged(Shop value) throws Exception {
        logger.info("CurrShopChanged");
        if (value != null) {
            RepoAccess.getRepo(StockControlRepo.class).setStockType(value.getShopId());
            MerchantUpgradeManager.getInstance().setCityId(String.valueOf(value.getCityId()));
        }
        getLogicView().setMenuEnabled(value != null);
    }

    @Override
    public void onDestroy() {
        // Disposing ends every subscription, including the shop and login observers that have no
        // scope of their own.
        disposables.dispose();
        for (TaskHandle taskHandle : taskHandles) {
            taskHandle.cancel();
        }
        taskHandles.clear();
    }
}
