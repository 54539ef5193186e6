// Stand-in for the onehybrid SDK's com.didi.onehybrid.FusionEnv: holds the init config and the JS
// bridge modules registered by name, which FusionWebView looks up when a page calls a bridge.
package com.didi.onehybrid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FusionEnv {

    private static Context appContext;
    private static FusionInitConfig config;
    private static final Map<String, Class<? extends BaseHybridModule>> modules = new HashMap<>();

    private FusionEnv() {
    }

    public static void init(Context context, FusionInitConfig initConfig) {
        appContext = context.getApplicationContext();
        config = initConfig;
    }

    public static synchronized void registerModule(String moduleName, Class<? extends BaseHybridModule> moduleClass) {
        modules.put(moduleName, moduleClass);
    }

    public static synchronized Class<? extends BaseHybridModule> getModule(String moduleName) {
        return modules.get(moduleName);
    }

    public static FusionInitConfig getConfig() {
        return config;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
