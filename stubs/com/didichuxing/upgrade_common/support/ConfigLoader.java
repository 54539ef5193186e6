/*
 * Stand-in for the upgrade SDK's request parameter loader
 * (com.didichuxing.upgrade_common.support.ConfigLoader): defaults from the app package, saved
 * values from PreferencesStore's file, and the caller's UpgradeConfig values on each update.
 */
package com.didichuxing.upgrade_common.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.upgrade_common.sdk.UpgradeConfig;
import com.didichuxing.upgrade_common.util.AppInitializer;

import java.util.Map;

class ConfigLoader {

    void loadDefaults(Context context, Map<String, String> map) {
        AppInitializer.init(context);
        map.put("package_name", AppInitializer.packageName);
        map.put("version_name", AppInitializer.versionName);
        map.put("version_code", String.valueOf(AppInitializer.versionCode));
        map.put("os_type", "android");
        map.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
    }

    void loadSaved(Context context, Map<String, String> map) {
        SharedPreferences sp = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }

    void update(Map<String, String> map) {
        put(map, "app_key", UpgradeConfig.appKey);
        put(map, "secret_key", UpgradeConfig.secretKey);
        put(map, "user_id", UpgradeConfig.userId);
        put(map, "channel", UpgradeConfig.channelId);
        put(map, "uid", UpgradeConfig.versionName);
        if (UpgradeConfig.extraParams != null) {
            map.putAll(UpgradeConfig.extraParams);
        }
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
