// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient. There is no Xiaomi
// server here: registerPush keeps the app id and key and logs the registration.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private static volatile String appId;
    private static volatile String appKey;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Logger.log("registerPush appId=" + id + " package=" + context.getPackageName());
    }
}
