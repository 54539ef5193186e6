/*
 * Turns a finished download into a verified APK for the caller's callback. A full APK has its MD5
 * checked directly. When the entity has a patch URL, the patch is checked, merged with the
 * installed APK on a new thread, and the merged file is checked. The merge thread posts its result
 * to a main-looper handler, which calls onPatchFail or onPatchComplete. Progress, cancel, failure
 * and patch hooks are forwarded to the wrapped callback.
 */
package com.didi.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.download.core.Logger2;
import com.didi.download.engine.FileStorage;
import com.didi.hotpatch.Hack;
import com.didi.upgrade.sdk.patch.Patcher;
import com.didi.upgrade.sdk.util.Md5Utils;
import com.didi.upgrade.sdk.util.PackageUtils;
import com.didi.upgrade.sdk.util.StorageUtils;

import java.io.File;

class PatchResultHandler extends PatchDownloadCallback {
    private Patcher downloader;
    /**
     * Runs on the main thread: what 1 means failure with the error code in arg1, what 2 means
     * success with the resulting File in obj, and other values are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    callback.onPatchFail(msg.arg1);
                    break;
                case 2:
                    callback.onPatchComplete((File) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private PatchDownloadCallback callback;
    private DownloadEntity entity;
    private Context context;

    PatchResultHandler(PatchDownloadCallback callback, DownloadEntity entity, Context context,Patcher downloader) {
        this.callback = callback;
        this.entity = entity;
        this.context = context;
        this.downloader = downloader;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onFail(Throwable throwable, int errorCode) {
        callback.onFail(throwable,errorCode);
        UpgradeReporter.reportDownloadFail(errorCode);
    }

    @Override
    public void onComplete(final File file) {
        UpgradeReporter.reportDownloadComplete();

        // A non-empty patch URL means the downloaded file is a patch, since Upgrade.startDownload
        // downloads the patch URL in preference to the full one.
        if (!TextUtils.isEmpty(entity.mPatchUrl)){
            applyPatch(file);
        }else {
            verifyAndComplete(file);
        }
    }


    /**
     * 执行patch操作
     */
    private void applyPatch(final File file){
        callback.onPatchStart();
        // Merging and MD5 hashing run off the calling thread; results come back through the
        // handler.
        new Thread(){
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                mergePatch(file);
            }
        }.start();
    }


    /**
     * 验证文件并完成
     * */
    private void verifyAndComplete(File file){

        // verifyMd5 has already deleted a mismatching APK, and code 7 goes straight to the
        // callback on the current thread rather than through the handler.
        if (!verifyMd5(entity.mMd5,file)){
            callback.onFail(null,7);
        }else {
            callback.onComplete(file);
        }
    }

    private void mergePatch(File file){
        // One message is obtained up front, and each branch below fills it and sends it exactly
        // once.
        Message msg = handler.obtainMessage();
        if (!verifyMd5(entity.mPatchMd5,file)){
            Logger.log("download", "patch 文件md5 校验失败 patch文件 md5 is" + entity.mPatchMd5);
            msg.what = 1;
            msg.arg1 = 6;
            handler.sendMessage(msg);
        }else if (StorageUtils.getAvailableSize() < entity.mFileSize){
            msg.what = 1;
            msg.arg1 = 5;
            handler.sendMessage(msg);
            StorageUtils.deleteFile(file);
            Logger.log("download","文件空间不足");
        }else {
            String oldFilePath = PackageUtils.getApkPath(context, context.getPackageName());//本地旧文件地址
            FileStorage fileStorage = new FileStorage(context, Logger2.DEFAULT_LOGGER);
            File newFile = StorageUtils.getFileDir(context,"new.apk");
            if (null == newFile){
                //创建文件失败
                Logger.log("download", "文件创建失败");
                msg.what = 1;
                msg.arg1 = 9;
                handler.sendMessage(msg);

            }else {
                // Removes any leftover output from an earlier merge so the patcher writes a fresh
                // file.
                StorageUtils.deleteFile(newFile);

                Logger.log("download", "合成apk文件不存在" );
                int result = downloader.patch(oldFilePath, newFile.getAbsolutePath(), file.getAbsolutePath());
                Logger.log("download", "合成结果:" + result);
                // Any non-zero patch result counts as failure: the patch and the partial output
                // are deleted, code 8 is sent and the failure is reported.
                if (result != 0) {
                    //原文件合成失败
                    msg.what = 1;
                    msg.arg1 = 8;
                    handler.sendMessage(msg);
                    StorageUtils.deleteFile(file);
                    StorageUtils.deleteFile(newFile);
                    UpgradeReporter.reportPatchFail();
                } else {
                    //校验最终文件 mMd5 值
                    if (!verifyMd5(entity.mMd5,newFile)){
                        Logger.log("download", "apk 文件md5 校验失败");
                        msg.what = 1;
                        msg.arg1 = 7;
                        handler.sendMessage(msg);
                        StorageUtils.deleteFile(file);
                    }else {
                        // Moves the merged APK to where the engine stores the download for the
                        // patch URL, or keeps it in place when the engine gives no file.
                        File downLoadFile = fileStorage.getApkFile(entity.mPatchUrl);
                        if (null == downLoadFile){
                            downLoadFile = newFile;
                        }
                        // A failed rename still counts as success, delivering the file under its
                        // merge path instead.
                        if (!newFile.renameTo(downLoadFile)) {
                            Logger.log("download", "apk 重新命名失败");
                            msg.what = 2;
                            msg.obj = newFile;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 2;
                            msg.obj = downLoadFile;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(long totalBytes, long fileBytes) {
        callback.onProgress(totalBytes,fileBytes);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    /**
     * This and the other patch hooks forward to the wrapped callback, replacing the inherited
     * defaults that would route them to onFail and onComplete.
     */
    @Override
    public void onPatchFail(int errorCode) {
        callback.onPatchFail(errorCode);
    }

    @Override
    public void onPatchComplete(File file) {
        callback.onPatchComplete(file);
    }

    @Override
    public void onPatchStart() {
        callback.onPatchStart();
    }


    /**
     * 校验md5的值，失败时删除文件
     * */
    private boolean verifyMd5(String serverMd5,File file){
        boolean result = true;
        boolean isValid = Md5Utils.verify(serverMd5,file);
        if (!isValid){
            result = false;
            StorageUtils.deleteFile(file);
        }
        return result;
    }

}
