/*
 * Builds a device identifier by joining the Android ID with values from SystemUtil, hashing the
 * result with HashUtil and caching it in a static field. setAppContext must run before the first
 * lookup, because getAndroidId reads the stored context.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.SystemUtil;

public class DeviceUtil {

    private static String deviceIdCache = null;

    private static String emptyValue = "";
    private static Context appContext;

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static  String getAndroidId() {
        return (android.provider.Settings.Secure.getString(appContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
    }

    /**
     * A non-empty cached hash is returned without rereading device values. An empty hash is not
     * treated as cached, so the next call recomputes it.
     */
    public static String getDeviceId() {

        if(!TextUtils.isEmpty(deviceIdCache)) {
            return deviceIdCache;
        }

        String androidId;
        String did;

        androidId = getAndroidId();
        String cpuSerialno = SystemUtil.getCPUSerialno();
        did = "1_" + androidId;
        did += "2_" + SystemUtil.getIMEI();
        did += "3_" + cpuSerialno;

        deviceIdCache = HashUtil.hash(did);

        return deviceIdCache;
    }
}
