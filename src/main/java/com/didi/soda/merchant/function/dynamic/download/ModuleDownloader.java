/*
 * Creates a ModuleDownloadTask rooted at the app's files directory and hands it to Dispatcher. The
 * returned task can be stopped with cancel().
 */
package com.didi.soda.merchant.function.dynamic.download;

import android.content.Context;

import com.didi.nova.assembly.concurrent.Dispatcher;

public class ModuleDownloader {
    public static ModuleDownloadTask startDownload(Context context, String moduleName, DownloadCallback callback) {
        ModuleDownloadTask moduleDownloadTask = new ModuleDownloadTask(context.getFilesDir(), moduleName, callback);
        Dispatcher.dispatch(moduleDownloadTask);
        return moduleDownloadTask;
    }
}
