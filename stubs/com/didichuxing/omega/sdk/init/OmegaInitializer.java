// Stand-in for the Omega analytics SDK's com.didichuxing.omega.sdk.init.OmegaInitializer: keeps
// the issue and the phone/uid callbacks; events go to OmegaTracker.
package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;

public final class OmegaInitializer {

    static volatile String issue;
    static volatile OmegaConfig.IGetPhone getPhone;
    static volatile OmegaConfig.IGetUid getUid;
    static volatile boolean initialized;

    private OmegaInitializer() {
    }

    public static void setIssue(String value) {
        issue = value;
    }

    public static void init(Context context) {
        initialized = true;
        Log.i(OmegaTracker.TAG, "init issue=" + issue);
    }

    public static void setGetPhone(OmegaConfig.IGetPhone callback) {
        getPhone = callback;
    }

    public static void setGetUid(OmegaConfig.IGetUid callback) {
        getUid = callback;
    }
}
