/*
 * Stand-in for the sofa utils package installer (shortened com.didi.sofa.utils.a_2 in
 * MerchantUpgradeManager.saveCityId, whose only caller hands it the downloaded upgrade's path):
 * starts the system package installer for that file. No file provider of the manifest serves the
 * download folder, so the file goes as a file URI.
 */
package com.didi.sofa.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ApkInstaller {
    private ApkInstaller() {
    }

    public static void install(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
