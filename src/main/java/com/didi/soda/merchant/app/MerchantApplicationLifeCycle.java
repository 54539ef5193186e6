/*
 * Application startup for the merchant app. onCreate runs, in order: the image loader, the page
 * framework with leak watching, route scheme registration with a logging callback, Bluetooth
 * device names, the input-method leak fix, and web settings with JS bridges and theme color. It
 * then installs a global RxJava error handler, initializes the IM engine and AppInitializer,
 * starts hot-patch downloads, and starts MerchantService last. The other lifecycle callbacks do
 * nothing.
 */
package com.didi.soda.merchant.app;

import android.app.Application;
import android.content.res.Configuration;
import android.support.v4.content.res.ResourcesCompat;

import com.didi.app.nova.foundation.application.ApplicationLifeCycle;
import com.didi.app.nova.foundation.imageloader.ImageLoader;
import com.didi.app.nova.foundation.util.LoggerFactory;
import com.didi.app.nova.skeleton.PageConfig;
import com.didi.app.nova.skeleton.Skeleton;
import com.didi.dynamic.manager.DownloadManager;
import com.didi.nova.assembly.web.WebConfig;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.app.service.MerchantService;
import com.didi.soda.merchant.bizs.login.IMEngineHelper;
import com.didi.soda.merchant.hybrid.MerchantGlobalJsBridge;
import com.didi.soda.merchant.hybrid.MerchantLocalJsBridge;
import com.didi.soda.merchant.model.Merchant;
import com.didi.soda.merchant.printer.BluetoothDeviceNames;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.IMMLeaks;
import com.didi.soda.router.RouteCallback;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * <p>
 * desc: Application
 * <pre>
 *     将 Application 的初始化都放置这个类里
 * </pre>
 */
public class MerchantApplicationLifeCycle implements ApplicationLifeCycle {

    private com.didi.sdk.logging.Logger log = LoggerFactory.getLogger("MerchantApplication");

    @Override
    public void onCreate(Application app) {

        ImageLoader.init(app);

        initSkeleton(app);
        // Route results for this scheme are reported to RouterCallback, which only logs them.
        Router.registerScheme("soda://merchant.com", new RouterCallback());
        BluetoothDeviceNames.init(app);

        IMMLeaks.fix(app);
        WebConfig.with(app)
                .setGlobalJsBridge(MerchantGlobalJsBridge.class)
                .addJsBridge("Merchant", MerchantLocalJsBridge.class)
                .setThemeColor(ResourcesCompat.getColor(app.getResources(), R.color.colorAccent, null))
                .apply();

        // Replaces RxJava's default handling, which passes undeliverable errors to the thread's
        // uncaught-exception handler; here they are only logged.
        RxJavaPlugins.setErrorHandler((Consumer<Throwable>) ex -> {
            LoggerFactory.getLogger("MerchantApplication").info("RxJava", ex);
        });
        IMEngineHelper.init(app);
        AppInitializer.init(app);
        initPatch(app);

        // Started last, after all the setup above has run.
        MerchantService.start(app, MerchantService.createIntent(app));

    }

    /**
     * The download host is set before the instance is fetched. The patch parameters are set only
     * when a merchant is stored; otherwise downloading starts without them.
     */
    private void initPatch(Application app) {
        //补丁下载管理
        DownloadManager.setHost(PatchManager.getHost(app));

        DownloadManager downloadManager = DownloadManager.getInstance(app);
        Merchant merchant = RepoManager.get(MerchantRepo.class).getMerchant();
        if (merchant != null) {
            // The -1 and empty-string arguments are passed as they stand; only the app key and
            // merchant id vary.
            downloadManager.setParams(PatchManager.getAppKey(app), merchant.getId(), -1, -1.0, -1.0, "");
        }
        // The listener is registered before start().
        downloadManager.addListener(1,
                new HotPatchDownloadListener(app));
        downloadManager.start();
    }

    @Override
    public void onTerminate(Application app) {

    }


    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {

    }

    @Override
    public void onLowMemory(Application app) {

    }

    @Override
    public void onTrimMemory(Application app, int level) {

    }

    /**
     * LeakCanary's RefWatcher is handed to the page framework before Skeleton.init, so objects the
     * framework reports are watched. Breadcrumbs are ignored.
     */
    private void initSkeleton(Application app) {
        log.info("initSkeleton");

        final RefWatcher refWatcher = LeakCanary.install(app);
        //内存泄漏检测配置
        Skeleton.setReferenceWatcher(new Skeleton.ReferenceWatcher() {

            @Override
            public void watch(Object target) {
                refWatcher.watch(target);
            }

            @Override
            public void logBreadcrumb(String target, String action, String detail) {

            }
        });

        Skeleton.init();
        Skeleton.setPageConfig(new PageConfig() {

            // Pages get their services from RepoManager by class. releaseService only logs, so
            // nothing is freed here.
            public Object allocService(Class name) {
                log.info("allocService", name.getName());
                return RepoManager.get(name);
            }

            @Override
            public void releaseService(Object service) {
                log.info("releaseService", service.getClass().getName());
            }

        });

        Skeleton.setDebug(false);

        // Every page transition is logged as "from->to" through logTrace.
        Skeleton.setTracer((from, to) -> {
            logTrace(from, to);
        });
    }

    final void logTrace(String from, String to) {
            log.info(from + "->" + to);
    }


    /**
     * Logs each route result under the "DiRouter" logger with its target and extras; a null result
     * logs an empty message.
     */
    final static class RouterCallback implements RouteCallback {

        @Override
        public void onRoute(RouteResult res) {
            if (null == res) {
                LoggerFactory.getLogger("DiRouter").info("");
            } else {
                LoggerFactory.getLogger("DiRouter").info("Route:[" + res.getTarget() + ", " + res.getExtras() + "], " + res);
            }
        }
    }
}
