/*
 * Sets up the app process at creation. It builds the Business from each BusinessFactory that
 * ServiceLoader finds, registers services and hands them that business, and launches Swarm with an
 * Activator. It then touches a clipboard class by reflection and configures Omega analytics. The
 * analytics callbacks read the business and application fields that onCreate sets, so onCreate
 * must run before those callbacks fire. The other lifecycle hooks and frameworkEvent do nothing.
 */
package com.didi.app.nova.foundation.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.app.nova.foundation.swarm.Activator;
import com.didi.hotpatch.Hack;
import com.didichuxing.afanty.Afanty;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.util.AppUtils;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaInitializer;
import com.didichuxing.swarm.launcher.SwarmLauncher;

import java.lang.reflect.Method;

import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

/**
 * 初始化
 */
public class AppInitializer implements ApplicationListener, FrameworkListener {

    /**
     * Set by loadBusiness; stays null if no BusinessFactory is found.
     */
    private Business business;
    private Application application;

    public AppInitializer() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onCreate(Application application) {

        // Stored first because initAnalytics and initClipboardManager read the field, not the
        // argument.
        this.application = application;

        // Must come before the dispatch and launch below, which both receive the business it
        // builds.
        loadBusiness(this.application);

        ServiceManager.getInstance().registerServices();

        ServiceManager.getInstance().dispatchBusiness(application, business);

        // Passes this as the FrameworkListener, whose frameworkEvent ignores every event.
        SwarmLauncher.getInstance().launch(this.application, new Activator(this.application, business), Activator.launchConfig, this);

        initClipboardManager();

        initAnalytics();
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void frameworkEvent(FrameworkEvent frameworkEvent) {
    }

    private void loadBusiness(Application application) {
        // Each factory creates a business and the last one wins, so with two factories only the
        // second result is kept.
        for (BusinessFactory businessFactory : ServiceLoader.getServices(BusinessFactory.class)) {
            business = businessFactory.createBusiness(application);
        }
    }

    private void initAnalytics() {
        OmegaInitializer.setIssue(AppUtils.getString(application, "issue"));
        OmegaInitializer.init(application);
        // The phone and uid callbacks read the business field on every call, so they report the
        // user current at that moment, and an empty string while no user is set.
        OmegaInitializer.setGetPhone(new OmegaConfig.IGetPhone() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public String getPhone() {
                return business.getUser() == null ? "" : business.getUser().getPhone();
            }
        });

        OmegaInitializer.setGetUid(new OmegaConfig.IGetUid() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public String getDidiPassengerUid() {
                return business.getUser() == null ? "" : business.getUser().getUid();
            }
        });

        Afanty.setEnabled(true);
    }

    // Loads AsyncTask and creates the ClipboardUIManager instance with the application context, if that class exists.
    private void initClipboardManager() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                // Class.forName initializes AsyncTask on the calling thread, here the one running
                // onCreate.
                Class.forName(AsyncTask.class.getCanonicalName());
            }
            Class<?> clipboardClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method method = clipboardClass.getDeclaredMethod("getInstance", Context.class);
            method.setAccessible(true);
            // The method is static, so the receiver is null; any failure, including the class
            // being absent on the device, is caught below and startup continues.
            method.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
