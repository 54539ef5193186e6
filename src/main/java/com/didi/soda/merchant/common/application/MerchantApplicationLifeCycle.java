/*
 * Runs app-wide startup when the merchant application is created. onCreate configures the
 * component skeleton first: leak watching, service allocation from repos and tracing. It then
 * starts images, routing, printing and web bridges. Next come a global RxJava error handler, IM,
 * networking, hot patch download, the polling service and keep-alive. The other lifecycle
 * callbacks do nothing. A single Logger2 field receives the skeleton trace, monitor and keep-alive
 * log lines, each formatted as "tag->msg".
 */
package com.didi.soda.merchant.common.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.res.ResourcesCompat;

import com.didi.app.nova.foundation.application.ApplicationListener;
import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.Skeleton;
import com.didi.app.nova.skeleton.SkeletonMonitor;
import com.didi.app.nova.skeleton.image.ImageLoader;
import com.didi.dynamic.manager.DownloadManager;
import com.didi.sdk.logging.Logger2;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.login.IMEngineHelper;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.common.support.IMMLeaks;
import com.didi.soda.merchant.common.support.NetworkInitializer;
import com.didi.soda.merchant.function.hybrid.MerchantGlobalJsBridge;
import com.didi.soda.merchant.function.hybrid.MerchantLocalJsBridge;
import com.didi.soda.merchant.function.printer.LEPrinterManager;
import com.didi.soda.nova.ka.KAAssistant;
import com.didi.soda.router.RouteListener;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;
import com.didi.nova.assembly.web.WebModuleBuilder;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.reactivex.plugins.RxJavaPlugins;

public class MerchantApplicationLifeCycle implements ApplicationListener {

    private Logger2 logger = LoggerProvider.getLogger("MerchantApplication");

    @Override
    public void onCreate(Application application) {
        // initSkeleton installs LeakCanary and the skeleton hooks, and it runs before every other
        // step in this method.
        initSkeleton(application);

        ImageLoader.init(application);
        // Registers the router's base URI; RouterCallback logs every route result, including a
        // null one.
        Router.init("sodamerchant://router.example", new RouterCallback());
        LEPrinterManager.init(application);
        IMMLeaks.install(application);
        // The global bridge serves all pages, and the local bridge is registered under the module
        // name "Merchant". The progress bar takes the accent colour, resolved without a theme.
        WebModuleBuilder.create(application)
                .setJsBridge(MerchantGlobalJsBridge.class)
                .registerModule("Merchant", MerchantLocalJsBridge.class)
                .setProgressBarColor(ResourcesCompat.getColor(application.getResources(), R.color.colorAccent, null))
                .initialize();
        //初始化rxjava报错捕获
        RxJavaPlugins.setErrorHandler(MerchantApplicationLifeCycle::handleRxError);
        //初始化IM引擎
        IMEngineHelper.initEngine(application);
        //初始化网络库
        NetworkInitializer.initialize(application);
        //初始化热修复
        initHotPatch(application);
        //初始化Service
        MerchantService.startServiceSafely(application, MerchantService.makePollingIntent(application));
        initKeepAlive(application);
    }

    /**
     * Static, so it cannot use the instance logger field; it looks the logger up again by the same
     * name.
     */
    static final void handleRxError(Throwable throwable) throws Exception {
        LoggerProvider.getLogger("MerchantApplication").error("RxJava", throwable);
    }

    /**
     * Sets up keep-alive with its floating window layout and sends its log output through
     * logMessage to the shared logger.
     */
    private void initKeepAlive(Context context){
        KAAssistant.init(context);
        KAAssistant.setSettingType(R.layout.merchant_layout_keep_alive_float_window);
        KAAssistant.setLogger(this::logMessage);
    }

    final void logMessage(String tag, String msg) {
        logger.info(tag + "->" + msg);
    }

    /**
     * Sets the download host before getInstance, then registers the patch listener and starts the
     * download. Request parameters are set only when a merchant is stored; with no stored
     * merchant, the download starts without them.
     */
    private void initHotPatch(Application application) {
        DownloadManager.setHost(PatchManager.getHost(application));
        DownloadManager downloadManager = DownloadManager.getInstance(application);

        Merchant merchant = RepoAccess.getRepo(MerchantRepo.class).getMerchant();
        if (merchant != null){
            downloadManager.setRequestParams(PatchManager.getAppKey(application), merchant.getName(), -1, -1.0, -1.0, "");
        }

        downloadManager.addListener(1, new HotPatchDownloadListener(application));
        downloadManager.start();
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int i) {
    }

    private void initSkeleton(Application context) {
        logger.info("initSkeleton");
        // LeakCanary.install returns the RefWatcher that the skeleton's watch calls are forwarded
        // to; enableWatching then switches watching on.
        final RefWatcher refWatcher = LeakCanary.install(context);

        Skeleton.setReferenceWatcher(new Skeleton.ReferenceWatcher() {
            @Override
            public void watch(Object reference) {
                refWatcher.watch(reference);
            }

            @Override
            public void logBreadcrumb(String name, String category, String message) {
            }
        });

        Skeleton.enableWatching();

        // Service requests from the skeleton are answered by RepoAccess, so any requested class is
        // resolved as a repo. Release only logs and frees nothing.
        Skeleton.setMonitor(new SkeletonMonitor() {
            @Override
            public Object allocService(Class aClass) {
                logger.info("allocService", aClass.getName());
                return RepoAccess.getRepo(aClass);
            }

            @Override
            public void releaseService(Object o) {
                logger.info("releaseService", o.getClass().getName());
            }
        });
        // Debug mode is off, but trace lines still reach the logger through logTrace.
        Skeleton.setDebugEnabled(false);
        Skeleton.setTracer(this::logTrace);

    }

    final void logTrace(String tag, String msg) {
        logger.info(tag + "->" + msg);
    }

    /**
     * Logs each route as its URI, its path and the full result under the "DiRouter" tag; a null
     * result logs an empty message.
     */
    static final class RouterCallback implements RouteListener {

        @Override
        public void onRoute(RouteResult routeResult) {
            if (routeResult == null) {
                LoggerProvider.getLogger("DiRouter").info("");
            } else {
                LoggerProvider.getLogger("DiRouter")
                        .info("Route:[" + routeResult.getUri() + ", " + routeResult.getPath() + "], " + routeResult);
            }
        }
    }
}
