package com.didi.soda.merchant;

import android.app.Application;
import android.content.res.Configuration;

import com.didi.app.nova.foundation.application.ApplicationDelegateImpl;
import com.didichuxing.swarm.launcher.service.ServiceLocator;

/**
 * The app's Application (named in the manifest). It first makes itself known to the service
 * locator, because storages and network set-up look the Application up there, then hands every
 * lifecycle callback to ApplicationDelegateImpl, which runs the ApplicationListeners registered in
 * META-INF/services (AppInitializer first, then the merchant lifecycle).
 */
public class MerchantApplication extends Application {

    private final ApplicationDelegateImpl delegate = new ApplicationDelegateImpl();

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.registerService(Application.class, this);
        delegate.onCreate(this);
    }

    @Override
    public void onTerminate() {
        delegate.onTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(this, level);
    }
}
