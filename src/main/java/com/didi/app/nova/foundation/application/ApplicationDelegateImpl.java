/*
 * Fans out application lifecycle callbacks to each ApplicationListener that ServiceLoader
 * provides. onCreate finds the listeners, records each one and calls its onCreate in discovery
 * order. Later callbacks go only to that recorded list, so the set of listeners is fixed at
 * creation and nothing is forwarded before onCreate runs.
 */
package com.didi.app.nova.foundation.application;

import android.app.Application;
import android.content.res.Configuration;

import com.didi.hotpatch.Hack;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;

public class ApplicationDelegateImpl implements ApplicationListener {
    private Application mApplication;
    /**
     * Filled only in onCreate; a second onCreate call would add the listeners again.
     */
    private ArrayList<ApplicationListener> mApplicationListener = new ArrayList<ApplicationListener>();

    public ApplicationDelegateImpl() {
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

        mApplication = application;

        for (ApplicationListener listener : ServiceLoader.getServices(ApplicationListener.class)) {
            // Added before its onCreate runs, so a listener that throws there stays in the list,
            // though the loop stops.
            mApplicationListener.add(listener);
            listener.onCreate(application);
        }

    }

    @Override
    public void onTerminate(Application application) {
        for (ApplicationListener listener : mApplicationListener) {
            // Forwards the Application saved in onCreate, not the argument; the other callbacks do
            // the same.
            listener.onTerminate(mApplication);
        }
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        for (ApplicationListener listener : mApplicationListener) {
            listener.onConfigurationChanged(mApplication, newConfig);
        }
    }

    @Override
    public void onLowMemory(Application application) {
        for (ApplicationListener listener : mApplicationListener) {
            listener.onLowMemory(mApplication);
        }
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        for (ApplicationListener listener : mApplicationListener) {
            listener.onTrimMemory(mApplication, level);
        }
    }

}
