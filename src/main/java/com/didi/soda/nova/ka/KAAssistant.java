/*
 * Static facade: each method forwards to the KAAssistantManager singleton, except setLogger, which
 * sets LogUtil's static fields directly. All state lives in that manager or in LogUtil, so every
 * caller in the process shares it.
 */
package com.didi.soda.nova.ka;

import android.content.Context;

import com.didi.soda.nova.ka.constant.KASettingType;
import com.didi.soda.nova.ka.info.DeviceInfo;
import com.didi.soda.nova.ka.manager.KAAssistantManager;
import com.didi.soda.nova.ka.util.LogUtil;

public class KAAssistant {

    public static void init(Context context) {
        KAAssistantManager.getInstance().init(context);
    }

    public static boolean isEnabled() {
        return KAAssistantManager.getInstance().isEnabled();
    }

    public static void setSettingType(int type) {
        KAAssistantManager.getInstance().setSettingType(type);
    }

    public static void registerListener(KAEventCallback callback) {
        // The four integer arguments are fixed here, so every caller registers with the same
        // values.
        KAAssistantManager.getInstance().registerListener(callback, 4, 3, 6, 5);
    }

    public static String getVersion() {
        return KAAssistantManager.getInstance().getVersion();
    }

    public static void release() {
        KAAssistantManager.getInstance().release();
    }

    /**
     * A null logger clears the enabled flag as well as the logger, so the two are always switched
     * together.
     */
    public static void setLogger(Logger logger) {
        LogUtil.sEnabled = logger != null;
        LogUtil.sLogger = logger;
    }

    public static boolean isReady() {
        return KAAssistantManager.getInstance().isReady();
    }

    public static boolean isPaused() {
        return KAAssistantManager.getInstance().isPaused();
    }

    public static boolean isStarted() {
        return KAAssistantManager.getInstance().isStarted();
    }

    public interface Logger {
        void log(String tag, String message);
    }

    public static DeviceInfo getSetting(@KASettingType.TYPE int settingType ) {
        return KAAssistantManager.getInstance().getSetting(settingType);
    }
}
