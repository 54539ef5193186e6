/*
 * Log configuration for the foundation logging library. Logs go to a "merchant/bm" directory
 * derived from the Application found through ServiceLocator, and the log prefix is the logged-in
 * phone number from LoginFacade.
 */
package com.didi.soda.merchant.common.support;

import android.app.Application;

import com.didi.app.nova.foundation.logging.LogConfig;
import com.didi.app.nova.foundation.logging.LogDirs;
import com.didi.hotpatch.Hack;
import com.didi.one.login.LoginFacade;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;

import java.io.File;

public class MerchantStorage extends LogConfig {
    public MerchantStorage() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public File getLogDir() {
        return LogDirs.getLogDir(ServiceLocator.getService(Application.class), "merchant/bm");
    }

    /**
     * The status monitor's daily logs (AppStatusLog-<day>.txt) sit in the log directory.
     */
    public File getDocumentDir() {
        return getLogDir();
    }

    @Override
    public String getLogPrefix() {
        // Read again on each call, so the prefix follows the current login rather than the one at
        // construction.
        return LoginFacade.getPhone();
    }
}
