/*
 * Records each application lifecycle callback as a string in a shared static list, tagged with the
 * identity hash of the Application it arrived with. This lets a test check which callbacks reached
 * which Application instance.
 */
package com.didi.soda.merchant;

import android.app.Application;
import android.content.res.Configuration;

import com.didi.app.nova.foundation.application.ApplicationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-scope ApplicationListener (src/test/resources/META-INF/services) that records each callback
 * it gets, with the Application passed along.
 */
public class RecordingListener implements ApplicationListener {

    /**
     * The list is static and never cleared here, so entries pile up across every Application
     * created in this JVM.
     */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call, Application application) {
        calls.add(call + "@" + System.identityHashCode(application));
    }

    /**
     * Builds the same string record stores, so a test can look up one expected entry.
     */
    public static String key(String call, Application application) {
        return call + "@" + System.identityHashCode(application);
    }

    @Override
    public void onCreate(Application application) {
        record("onCreate", application);
    }

    @Override
    public void onTerminate(Application application) {
        record("onTerminate", application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        record("onConfigurationChanged", application);
    }

    @Override
    public void onLowMemory(Application application) {
        record("onLowMemory", application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        // The trim level is joined to the name, for example onTrimMemory20 followed by @ and the
        // hash.
        record("onTrimMemory" + level, application);
    }
}
