/*
 * Drives the merchant main page for as long as it exists. onCreate subscribes to the current-shop,
 * online-state, shop-id and shop-change streams from MerchantRepo and to RPC errors from
 * ErrorRepo, starts MerchantService with a launch intent and a keep-alive intent, and takes a
 * partial wake lock. onDestroy disposes those subscriptions, cancels the error task and releases
 * the lock, so each onCreate pairs with it. A change of shop id refreshes the app config, which
 * can raise an upgrade popup. downloadFile fetches a file in the background and installs it on
 * success.
 */
package com.didi.soda.merchant.bizs.main;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.tools.LoggerFactory;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.repo.TaskHandle;
import com.didi.nova.assembly.concurrent.Dispatcher;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.app.service.MerchantService;
import com.didi.soda.merchant.model.AppConfig;
import com.didi.soda.merchant.model.ErrorInfo;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.repos.AppConfigRepo;
import com.didi.soda.merchant.repos.ErrorRepo;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.repos.tasks.FileDownloadTask;
import com.didi.soda.merchant.support.ErrorConsumer;
import com.didi.soda.merchant.support.OperationCallback;
import com.didi.sofa.utils.InstallUtil;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.swarm.launcher.toolkit.Swarm;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends PagePresenter<MainView> {

    /**
     * Collects every Rx subscription made in onCreate, so onDestroy can dispose all of them in one
     * call.
     */
    private CompositeDisposable disposables;
    /**
     * Repo task handles; only the error subscription is added here. They are cancelled and then
     * cleared in onDestroy.
     */
    private List<TaskHandle> repoTasks;

    private Logger logger = LoggerFactory.getLogger("Merchant");

    /**
     * Created lazily on the first acquire and set back to null on release.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        repoTasks = new ArrayList<>();
        disposables = new CompositeDisposable();
        disposables.add(observeCurrentShop());
        disposables.add(observeOnlineState());
        repoTasks.add(observeErrors());
        MerchantService.start(getContext(), MerchantService.createLaunchIntent(getContext()));
        MerchantService.start(getContext(), MerchantService.createKeepAliveIntent(getContext()));
        // Sets the initial back-menu state before any shop event arrives; onCurrentShopChanged
        // keeps it updated afterwards.
        getLogicView().setMenuBackVisible(RepoManager.get(MerchantRepo.class).getCurrentShop() != null);
        // Maps each emitted shop to its id and drops consecutive repeats, so the config refreshes
        // only when the id changes. For example, emissions A, A, B cause two refreshes. Errors go
        // to ErrorConsumer.
        disposables.add(RepoManager.get(MerchantRepo.class).getShopObservable()
                .map(MainPresenter::getShopId)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.b())
                .subscribe(this::onShopIdChanged, new ErrorConsumer()));
        // Separate from the id stream above: here each shop change reported by subscribeShopChange
        // clears the cached orders.
        disposables.add(RepoManager.get(MerchantRepo.class)
                .subscribeShopChange(getScopeContext(), this::clearOrdersOnShopChange));
        acquireWakeLock();
    }

    static final String getShopId(Shop shop) throws Exception {
        return shop.getId();
    }

    final void onShopIdChanged(String shopId) throws Exception {
        refreshAppConfig();
    }

    final void clearOrdersOnShopChange(String shopId) throws Exception {
        logger.info("shop changed, clear orders");
        RepoManager.get(OrderRepo.class).clearOrders();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onlyWifi is true when the reported network type equals "wifi", ignoring case.
     */
    private void refreshAppConfig() {
        boolean onlyWifi = "wifi".equalsIgnoreCase(NetworkUtil.getNetworkType(getContext()));
        RepoManager.get(AppConfigRepo.class).refreshConfig(getScopeContext(), onlyWifi, new OperationCallback() {

            @Override
            public void onSuccess() {
                logger.info("refreshAppConfig onSuccess.");
                AppConfig config = RepoManager.get(AppConfigRepo.class).getConfig();
                // Only the upgrade case reaches the view; the failure callback just logs.
                if (config.needUpgrade()) {
                    logger.info("refreshAppConfig needUpgrade.");
                    getLogicView().showUpgradePopup(config.getUpgradeInfo());
                }
            }

            @Override
            public void onFailure(SFRpcException ex) {
                logger.info("refreshAppConfig onFailure.");
            }
        });
    }

    TaskHandle observeErrors() {
        return RepoManager.get(ErrorRepo.class).subscribeErrors(null, this::handleRpcError);
    }

    /**
     * Returns true for every code. Unlisted codes are logged with a fresh Throwable for a stack
     * trace. A toast follows only when the code is above zero, so code -1, for example, is logged
     * and shows nothing.
     */
    final boolean handleRpcError(ErrorInfo errorInfo) {
        switch (errorInfo.getCode()) {
            case 12000:
                // 门店被禁用.
                logger.info("shop forbidden");
                getLogicView().showToast(errorInfo.getMessage());
                RepoManager.get(MerchantRepo.class).setShopState(2);
                break;
            case 990003:
                // 门店凭证失效, 被踢下线
                logger.info("error token");
                getLogicView().showToast(errorInfo.getMessage());
                getLogicView().logout();
                break;
            default:
                logger.error(errorInfo.getMessage(), new Throwable());
                if (errorInfo.getCode() > 0) {
                    getLogicView().showToast(errorInfo.getMessage());
                }
                break;
        }
        return true;
    }

    Disposable observeOnlineState() {
        return RepoManager.get(MerchantRepo.class).subscribeOnlineState(null, this::onOnlineChanged);
    }

    /**
     * Only false acts: the merchant service is stopped before logout. A true value is ignored.
     */
    final void onOnlineChanged(Boolean aBoolean) throws Exception {
        if (!aBoolean) {
            getLogicView().stopMerchantService();
            getLogicView().logout();
        }
    }

    Disposable observeCurrentShop() {
        return RepoManager.get(MerchantRepo.class).subscribeCurrentShop(null, this::onCurrentShopChanged);
    }

    /**
     * Stock refresh and the view update run only for a non-null shop, but back-menu visibility
     * always follows whether a shop is present.
     */
    final void onCurrentShopChanged(Shop shop) throws Exception {
        logger.info("CurrShopChanged");
        if (shop != null) {
            RepoManager.get(StockControlRepo.class).refresh(shop.getId());
            getLogicView().onShopUpdated(shop);
        }
        getLogicView().setMenuBackVisible(shop != null);
    }

    /**
     * Acquires only when the lock is not already held, so repeated calls keep a single hold.
     * Exceptions, such as a SecurityException when the wake-lock permission is missing, are
     * printed and swallowed.
     */
    private void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getContext()
                        .getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen is allowed to turn
                // off.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MerchantWakeLockTag");
            }
            if (wakeLock.isHeld()) {
            } else {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled after release, so a later acquireWakeLock builds a new lock.
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // After dispose, a CompositeDisposable also disposes anything added to it later, so no
        // subscription outlives the page.
        disposables.dispose();
        for (TaskHandle task : repoTasks) {
            task.cancel();
        }
        repoTasks.clear();
        releaseWakeLock();
    }

    /**
     * The task runs on Dispatcher, with the checksum handed straight to FileDownloadTask. On
     * success, DownloadCallback installs the downloaded file.
     */
    public void downloadFile(String url, String checksum) {
        FileDownloadTask task = new FileDownloadTask(url, checksum, new DownloadCallback());
        Dispatcher.execute(task);
    }

    static class DownloadCallback extends FileDownloadTask.FileDownloadCallback {

        @Override
        protected void onProgress(long current, long total) {
        }

        @Override
        public void onRpcSuccess(File value) {
            // The callback is a static nested class with no presenter reference, so it installs
            // using the application context and the file's absolute path.
            InstallUtil.install(value.getAbsolutePath(), Swarm.getService(Application.class));
        }
    }
}
