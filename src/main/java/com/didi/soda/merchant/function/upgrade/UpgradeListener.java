/*
 * Abstract download callback: upgradePre is an optional no-op hook, upgrading reports progress
 * against max, upgradeComplete receives the file, and the inherited upgradeFail handles errors.
 */
package com.didi.soda.merchant.function.upgrade;

import com.didi.hotpatch.Hack;

import java.io.File;

public abstract class UpgradeListener extends UpgradeErrorHandler {

    public UpgradeListener() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public abstract void upgradeComplete(File file);

    public void upgradePre() {

    }

    public abstract void upgrading(long max, long progress);
}
