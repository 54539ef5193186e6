/*
 * Drives the message-remind screen: it reads and writes the TTS cycle flag in MerchantTTSRepo and
 * runs the one-click keep-alive setup through KAAssistant. The one-click flow begins by
 * registering this object as the KAEventCallback. After that, onStateChange marks single settings
 * as on, onEvent counts failures, and onStart shows the final tip or the retry dialog. The four
 * status flags and failureCount are shared by these callbacks and onResume, so their values carry
 * over between runs. A tap on a manual setting row shows a dialog and then opens the system screen
 * described by a DeviceInfo.
 */
package com.didi.soda.merchant.business.setting.message;

import android.content.Intent;
import android.net.Uri;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.util.IntentUtils;
import com.didi.soda.merchant.function.tts.MerchantTTSRepo;
import com.didi.soda.nova.ka.KAAssistant;
import com.didi.soda.nova.ka.KAEventCallback;
import com.didi.soda.nova.ka.constant.KASettingType;
import com.didi.soda.nova.ka.info.DeviceInfo;

public class SettingMessageRemindPresenter extends SettingMessageRemindContract.Presenter implements KAEventCallback {

    private Logger2 logger = LoggerProvider.getLogger("SettingMessageRemindPresenter");

    private MerchantTTSRepo ttsRepo;

    /**
     * Read once in onCreate; when it is false, onResume skips every status refresh.
     */
    private boolean oneClickEnabled;

    private boolean wlanNeverSleepEnabled;

    private boolean notificationEnabled;

    private boolean backEnabled;

    private boolean lockEnabled;

    private String deviceInfo;

    /**
     * Number of failures in the current one-click run; it is reset to 0 before each listener
     * registration and read by onStart.
     */
    private int failureCount;

    public SettingMessageRemindPresenter() {
        ttsRepo = RepoAccess.getRepo(MerchantTTSRepo.class);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        boolean enabled = ttsRepo.isEnabled();
        getLogicView().showTTSStatus(enabled);

        oneClickEnabled = KAAssistant.isEnabled();
        getLogicView().showOneClickSetting(oneClickEnabled);

        // Kept only so it can be sent with the tracking event below.
        deviceInfo = KAAssistant.getVersion();

        MerchantEventTracker.create("soda_b_keep_alive_one_click_setting_enabled")
                .addParam("enabled", String.valueOf(oneClickEnabled))
                .addParam("deviceInfo", deviceInfo)
                .track();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (oneClickEnabled) {
            // Wlan and notification status are re-read from KAAssistant on each resume. Lock and
            // back keep the values last set by the callbacks, which stay false until a callback
            // reports them.
            wlanNeverSleepEnabled = KAAssistant.isPaused();
            notificationEnabled = KAAssistant.isStarted();

            getLogicView().showWlanNeverSleepStatus(wlanNeverSleepEnabled);
            getLogicView().showNotificationStatus(notificationEnabled);
            getLogicView().showLockStatus(lockEnabled);
            getLogicView().showBackStatus(backEnabled);
        }
    }

    @Override
    void setTTSCycleEnabled(boolean enabled) {

        MerchantEventTracker.create("soda_b_x_tts_switch_ck")
                .addParam("status", enabled ? "open" : "close")
                .track();

        ttsRepo.setEnabled(enabled);
    }

    @Override
    void toOneClickSetting(boolean tip) {
        // tip is false when this is called from a dialog's confirm button, which skips the isReady
        // check. tip is true for the one-click button, which shows the accessibility dialog
        // instead when KAAssistant is not ready.
        if (!tip) {
            failureCount = 0;
            KAAssistant.registerListener(this);
        } else {
            if (KAAssistant.isReady()) {
                failureCount = 0;
                KAAssistant.registerListener(this);
            } else {
                getLogicView().showAccessibilityDialog();
            }
        }
    }

    @Override
    void toManualSetting(@KASettingType.TYPE int type) {
        DeviceInfo deviceInfo = KAAssistant.getSetting(type);
        // No dialog is shown when KAAssistant has no DeviceInfo for this type.
        if (deviceInfo != null) {
            getLogicView().showManualSettingDialog(type, deviceInfo.matchedLevel);
        }

    }

    @Override
    void openSetting(@KASettingType.TYPE int type) {
        DeviceInfo deviceInfo = KAAssistant.getSetting(type);
        if (deviceInfo != null) {
            boolean result = false;
            // type 1: open the setting by intent action, otherwise by component
            if(deviceInfo.type == 1) {
                // Example: with type 1 and supported true, the intent carries the action taken
                // from model plus a package: URI naming this app.
                Intent intent = new Intent();
                intent.setAction(deviceInfo.model);
                if (deviceInfo.supported) {
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                }
                result = IntentUtils.startActivitySafely(getContext(), intent, false);
            } else {
                // Other types launch an explicit component built from the manufacturer and
                // sdkVersion fields.
                result = IntentUtils.startComponent(getContext(), deviceInfo.manufacturer, deviceInfo.sdkVersion, false);
            }

            // If neither launch succeeded, the general settings screen opens as a fallback.
            if (!result) {
                IntentUtils.openSettings(getContext());
            }
        }
    }

    @Override
    public void onStateChange(@KASettingType.TYPE int type) {
        logger.info("onSuccess type " + type);

        // Codes map to rows as in the view's onClick: 3 is notification, 6 is lock, 4 is wlan and
        // 5 is back; other codes are ignored. A success sets its flag, so a later failure report
        // for notification or wlan is not counted.
        switch (type) {
            case 3:
                notificationEnabled = true;
                getLogicView().showNotificationStatus(true);
                break;
            case 6:
                lockEnabled = true;
                getLogicView().showLockStatus(true);
                break;
            case 4:
                wlanNeverSleepEnabled = true;
                getLogicView().showWlanNeverSleepStatus(true);
                break;
            case 5:
                backEnabled = true;
                getLogicView().showBackStatus(true);
                break;
        }
    }

    @Override
    public void onStart() {
        logger.info("onAllCompleted");
        // With zero failures a success toast is shown; otherwise the retry dialog shows the count,
        // so two failed settings lead to showRetryDialog(2).
        if (failureCount == 0) {
            getLogicView().showAllSuccessTip();
        } else {
            getLogicView().showRetryDialog(failureCount);
        }
    }

    @Override
    public void onEvent(@KASettingType.TYPE int type, String message) {
        logger.info("onFailure type " + type + ", message " + message);
        switch (type) {
            case 3:
                // Notification and wlan failures count only when the flag is not already true, so
                // a setting already shown as on, whether from resume or an earlier success, stays
                // green.
                if (!notificationEnabled) {
                    failureCount += 1;
                    notificationEnabled = false;
                    getLogicView().showNotificationStatus(false);
                }
                break;
            case 6:
                // Lock and back failures always count and turn the row red, even after an earlier
                // success.
                failureCount += 1;
                lockEnabled = false;
                getLogicView().showLockStatus(false);
                break;
            case 4:
                if (!wlanNeverSleepEnabled) {
                    failureCount += 1;
                    wlanNeverSleepEnabled = false;
                    getLogicView().showWlanNeverSleepStatus(false);
                }
                break;
            case 5:
                failureCount += 1;
                backEnabled = false;
                getLogicView().showBackStatus(false);
                break;
        }
    }
}
