/*
 * Stand-in for the upgrade SDK's settings (com.didichuxing.upgrade_common.sdk.UpgradeConfig). The
 * check host is the merchant API (system property merchant.api.url, as the app's environment sets
 * it; the local stand-in server by default).
 */
package com.didichuxing.upgrade_common.sdk;

import java.util.Map;

public final class UpgradeConfig {
    public static volatile ILog logger;
    public static volatile String appKey;
    public static volatile String secretKey;
    public static volatile String userId;
    public static volatile String channelId;
    public static volatile String versionName;
    public static volatile Map<String, String> extraParams;

    private UpgradeConfig() {
    }

    public static String host() {
        return System.getProperty("merchant.api.url", "http://127.0.0.1:18080");
    }

    public interface ILog {
        void i(String s);
    }
}
