/*
 * Keeps string configuration in a shared concurrent map that a loader fills on init. The first
 * init loads defaults and then saved values, so saved entries can replace defaults. Every init,
 * first or later, then applies the loader's update step to the same map.
 */
package com.didichuxing.upgrade_common.support;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    private volatile static ConfigCache instance = null;
    private ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<>();
    private boolean initialized = false;
    private ConfigLoader loader = new ConfigLoader();

    public ConfigCache() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Double-checked locking. The volatile field makes other threads see a fully constructed
     * instance.
     */
    public static ConfigCache getInstance() {
        if(instance == null) {
            synchronized (ConfigCache.class) {
                if(instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public ConcurrentHashMap<String, String> getConfigMap() {
        return configMap;
    }

    public void init(Context context) {
        if(!initialized) {
            loader.loadDefaults(context, configMap);
            loader.loadSaved(context, configMap);
        }
        // Runs on every call, including repeat calls after initialization.
        loader.update(configMap);

        initialized = true;
    }
}
