/* Stand-in for the upgrade SDK's log switch (com.didichuxing.upgrade_common.util.Logger2): lines go to UpgradeConfig.logger, else android.util.Log. */
package com.didichuxing.upgrade_common.util;

import com.didichuxing.upgrade_common.sdk.UpgradeConfig;

public final class Logger2 {
    private static volatile boolean enabled;

    private Logger2() {
    }

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (!enabled) {
            return;
        }
        UpgradeConfig.ILog l = UpgradeConfig.logger;
        if (l != null) {
            l.i(tag + ": " + msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }
}
