/*
 * Handles hot-patch download callbacks: a finished download either rolls back the active patch or
 * is marked for pre-optimization and sent to PatchMergeService with a "merge_patch" intent. The
 * constructor runs first. It records whether the device can use hot patches and clears pre-opt
 * state. It then reports the patch in use or deletes the sandbox folder. When the device flag is
 * set, onDownloadEnd does nothing and the other callbacks skip logging.
 */
package com.didi.sdk.onehotpatch.downloader;

import android.app.Application;
import android.content.Intent;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.commonstatic.bean.PatchModule;
import com.didi.sdk.onehotpatch.commonstatic.log.Logger;
import com.didi.sdk.onehotpatch.commonstatic.report.Report;
import com.didi.sdk.onehotpatch.commonstatic.util.FileUtils;
import com.didi.sdk.onehotpatch.downloader.merge.PatchMergeService;

import java.io.File;

public class InnerListener {

    private Application mApplication;
    /**
     * Fixed in the constructor and never changed afterwards.
     */
    private boolean mCanNotUsePatch = false;

    public InnerListener(Application application) {
        mApplication = application;

        mCanNotUsePatch = PatchManager.canNotUseHotpatch(mApplication);
        if (mCanNotUsePatch) {
            Logger.log("this device cant not use hotpatch!");
        }

        PatchManager.checkAndDeletePreOptPatch(application);
        PatchModule patchRoll = PatchManager.getUsePatch(application);
        // Only when no patch is in use is the ".one-hotpatch-home" folder under the files
        // directory deleted, along with everything inside it.
        if (patchRoll != null) {
            Report.reportSwarm(application, patchRoll);
        } else {
            //删除沙盒文件夹
            File soloomUnZipFile = new File(application.getFilesDir() + "/" +
                    ".one-hotpatch-home");
            //删除一切
            FileUtils.deleteFile(soloomUnZipFile);
        }
    }

    public void onDownloadStart(PatchModule patchRoll) {
        if (!mCanNotUsePatch) {
            Logger.log("NewDownloadManager downloadStart:" + patchRoll.version);
        }
    }

    public void onDownloadEnd(PatchModule patchRoll, int errCode) {
        try {
            if (mCanNotUsePatch) {
                return;
            }
            Logger.log("NewDownloadManager downloadEnd:" + patchRoll.version);

            // This version value is treated as a rollback signal, so nothing is flagged or merged.
            if ("10000000".equals(patchRoll.version)) {
                Logger.log("NewDownloadManager patch回滚了");
                PatchManager.rollBackUsePatch(mApplication);
                return;
            }
            //设置下载成功,dextopt标志
            PatchManager.setPreOptPatch(mApplication, patchRoll);

            //启动PatchMergeService进行patch的合并
            Intent intent = new Intent(mApplication, PatchMergeService.class);
            intent.setAction("merge_patch");
            // The service reads the module from the "key_module" extra, so the module must be
            // serializable as an intent extra.
            intent.putExtra("key_module", patchRoll);
            mApplication.startService(intent);

        } catch (Exception e) {
            // Any failure while flagging or starting the service is caught here, so the final log
            // line runs only after a normal start.
            e.printStackTrace();
            Logger.log("start PatchMergeService failed!");
            return;
        }
        Logger.log("begin download patch!");
    }

    public void onFinishAllDownload() {
        if (!mCanNotUsePatch) {
            Logger.log("NewDownloadManager onFinishAllDownload");
        }
    }
}
