package com.didi.soda.nova.ka.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.didi.soda.nova.ka.KAEventCallback;
import com.didi.soda.nova.ka.R;
import com.didi.soda.nova.ka.constant.KASettingType;
import com.didi.soda.nova.ka.info.DeviceInfo;
import com.didi.soda.nova.ka.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep-alive assistant: reads the state of the settings that keep the app alive (notifications,
 * WLAN never sleeps, background running, lock in recents), runs the one-click check for a listener
 * and tells how to open each setting by hand.
 */
public final class KAAssistantManager {

    private static final String TAG = "KAAssistant";
    private static final String VERSION = "1.0.0";
    /** Settings.Global.WIFI_SLEEP_POLICY_NEVER */
    private static final int WIFI_SLEEP_POLICY_NEVER = 2;

    @SuppressLint("StaticFieldLeak")
    private static volatile KAAssistantManager instance;

    private Context context;
    private int floatWindowLayout;
    private final List<KAEventCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private KAAssistantManager() {
    }

    public static KAAssistantManager getInstance() {
        if (instance == null) {
            synchronized (KAAssistantManager.class) {
                if (instance == null) {
                    instance = new KAAssistantManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogUtil.log(TAG, "init " + getVersion());
    }

    /**
     * One-click setting needs an initialised assistant on Android 6 or later.
     */
    public boolean isEnabled() {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The layout of the float window shown while the one-click setting runs.
     */
    public void setSettingType(int layoutRes) {
        this.floatWindowLayout = layoutRes;
    }

    public int getFloatWindowLayout() {
        return floatWindowLayout;
    }

    /**
     * Checks each of the given settings in order: a set one is reported through onStateChange, a
     * missing one through onEvent; onStart closes the run.
     */
    public void registerListener(final KAEventCallback callback, final int... types) {
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        handler.post(() -> {
            for (int type : types) {
                if (isSettingOn(type)) {
                    LogUtil.log(TAG, "type " + type + " on");
                    callback.onStateChange(type);
                } else {
                    LogUtil.log(TAG, "type " + type + " off");
                    callback.onEvent(type, "setting " + type + " is off");
                }
            }
            callback.onStart();
        });
    }

    public String getVersion() {
        return VERSION + "/" + Build.MANUFACTURER + "/" + Build.VERSION.SDK_INT;
    }

    public void release() {
        callbacks.clear();
        handler.removeCallbacksAndMessages(null);
        LogUtil.log(TAG, "release");
    }

    /**
     * Ready when this app's accessibility service is switched on.
     */
    public boolean isReady() {
        if (context == null) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName());
    }

    /**
     * WLAN stays on while the screen sleeps.
     */
    public boolean isPaused() {
        return isSettingOn(KASettingType.WIFI);
    }

    /**
     * Notifications of this app are allowed.
     */
    public boolean isStarted() {
        return isSettingOn(KASettingType.NOTIFICATION);
    }

    public DeviceInfo getSetting(@KASettingType.TYPE int type) {
        DeviceInfo info = new DeviceInfo();
        info.type = 1;
        switch (type) {
            case KASettingType.NOTIFICATION:
                info.model = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                info.supported = true;
                info.matchedLevel = R.string.ka_manual_notification;
                break;
            case KASettingType.WIFI:
                info.model = Settings.ACTION_WIFI_IP_SETTINGS;
                info.matchedLevel = R.string.ka_manual_wifi;
                break;
            case KASettingType.BACKGROUND:
                info.model = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS;
                info.matchedLevel = R.string.ka_manual_background;
                break;
            case KASettingType.LOCK:
                info.model = Settings.ACTION_SETTINGS;
                info.matchedLevel = R.string.ka_manual_lock;
                break;
            default:
                return null;
        }
        return info;
    }

    private boolean isSettingOn(int type) {
        if (context == null) {
            return false;
        }
        switch (type) {
            case KASettingType.NOTIFICATION:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case KASettingType.WIFI:
                return Settings.Global.getInt(context.getContentResolver(), "wifi_sleep_policy",
                        WIFI_SLEEP_POLICY_NEVER) == WIFI_SLEEP_POLICY_NEVER;
            case KASettingType.BACKGROUND:
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || (pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName()));
            default:
                // Locking the app in recent tasks cannot be read back; it is set by hand.
                return false;
        }
    }
}
