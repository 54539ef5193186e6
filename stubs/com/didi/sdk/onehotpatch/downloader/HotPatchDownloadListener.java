/*
 * Stand-in for the one-hotpatch SDK's HotPatchDownloadListener: logs how a patch download went.
 * Patches are never installed in this build.
 */
package com.didi.sdk.onehotpatch.downloader;

import android.app.Application;
import android.util.Log;

import com.didi.dynamic.manager.DownloadManager;

public class HotPatchDownloadListener implements DownloadManager.DownloadListener {

    public HotPatchDownloadListener(Application application) {
    }

    @Override
    public void onDownloadStart(String module) {
        Log.d("HotPatch", "download start " + module);
    }

    @Override
    public void onDownloadEnd(String module, int errCode) {
        Log.d("HotPatch", "download end " + module + " code " + errCode);
    }
}
