/*
 * Stand-in for the upgrade SDK's event tracker (com.didi.upgrade.sdk.UpgradeReporter; shortened
 * "d" in MerchantUpgradePopup): each event goes to omega's tracker.
 */
package com.didi.upgrade.sdk;

import com.didichuxing.omega.sdk.init.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeReporter {
    private UpgradeReporter() {
    }

    public static void reportDialogShow() {
        OmegaTracker.trackEvent("appupdate_dialog_show");
    }

    public static void reportDialogIgnore() {
        OmegaTracker.trackEvent("appupdate_dialog_ignore");
    }

    public static void reportDialogConfirm() {
        OmegaTracker.trackEvent("appupdate_dialog_confirm");
    }

    public static void reportDownloadComplete() {
        OmegaTracker.trackEvent("appupdate_download_complete");
    }

    public static void reportDownloadFail(int errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("error_code", errorCode);
        OmegaTracker.trackEvent("appupdate_download_fail", params);
    }

    public static void reportPatchFail() {
        OmegaTracker.trackEvent("appupdate_patch_fail");
    }
}
