/*
 * Callback contract that mirrors the Application lifecycle, each method receiving the Application;
 * ApplicationDelegateImpl finds implementations through ServiceLoader and drives them.
 */
package com.didi.app.nova.foundation.application;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationListener {

    public void onCreate(Application application);

    public void onTerminate(Application application);

    public void onConfigurationChanged(Application application, Configuration newConfig);

    public void onLowMemory(Application application);

    public void onTrimMemory(Application application, int level);

}
