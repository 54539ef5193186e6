/*
 * Abstract callback that receives the download entity of an available update and inherits
 * upgradeFail's error reporting from UpgradeErrorHandler.
 */
package com.didi.soda.merchant.function.upgrade;

import com.didi.hotpatch.Hack;
import com.didi.upgrade.sdk.DownloadEntity;

/**
 * newVersion
 */
public abstract class NewVersionListener extends UpgradeErrorHandler {

    public NewVersionListener() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public abstract void hasNewVersion(DownloadEntity downloadModel);
}
