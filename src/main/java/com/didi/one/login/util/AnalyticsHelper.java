/*
 * Forwards named events to OmegaTracker after adding common fields; calls with a null or empty
 * event ID are dropped.
 */
package com.didi.one.login.util;

import android.text.TextUtils;

import com.didi.one.login.store.LoginStore;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void trackEvent(String eventID, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        // A null map is replaced so the common fields have somewhere to go.
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        com.didichuxing.omega.sdk.init.OmegaTracker.trackEvent(eventID, params);
    }

    public static void trackEvent(String eventID) {
        trackEvent(eventID, new HashMap<String, Object>());
    }


    /**
     * Writes into the caller's map, overwriting any "role" or "sdk_version" key already there;
     * role comes from the LoginStore singleton.
     */
    public static void addCommonParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("role", LoginStore.getInstance().getRole());
        params.put("sdk_version", "");
    }


}
