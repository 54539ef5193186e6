package com.didi.soda.nova.ka.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The keep-alive settings that KAAssistant checks and guides to: 3 notifications, 4 WLAN never
 * sleeps, 5 background running, 6 lock in recent tasks.
 */
public final class KASettingType {
    public static final int NOTIFICATION = 3;
    public static final int WIFI = 4;
    public static final int BACKGROUND = 5;
    public static final int LOCK = 6;

    @IntDef({NOTIFICATION, WIFI, BACKGROUND, LOCK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    private KASettingType() {
    }
}
