/*
 * Builds download engines that connect the download library's DownloadFileManager to the upgrade
 * SDK's DownloadCallback. Each createEngine call returns a new engine that owns its own manager,
 * built with two threads, a DefaultDownloadDao and a logger that sends library output to the SDK
 * Logger. downloadFile wraps the caller's callback in a DownloadListener that passes on progress,
 * cancel, failure and completion unchanged. release stops that manager.
 */
package com.didi.upgrade.sdk.engine;

import android.content.Context;

import com.didi.download.core.DownloadListener;
import com.didi.download.core.Logger2;
import com.didi.download.db.DefaultDownloadDao;
import com.didi.download.engine.DownloadFileManager;
import com.didi.download.engine.DownloadRequest;
import com.didi.upgrade.sdk.DownloadCallback;
import com.didi.upgrade.sdk.Logger;

import java.io.File;

public class DownloadFactory {
    private Context context;

    public DownloadFactory(Context context) {
        this.context = context;
    }

    public DownloadEngine createEngine(){
        return new DefaultDownloadEngine(context);
    }

    private class DefaultDownloadEngine implements DownloadEngine<DownloadCallback> {
        private DownloadFileManager mManager;
        private DownloadRequest mDownloadRequest;

        DefaultDownloadEngine(Context context) {
            // Field initializers run before this constructor body, so logger is already set when
            // it is passed to both the builder and the DAO.
            mManager = new DownloadFileManager.Builder()
                    .context(context)
                    .logger(logger)
                    .threadSize(2)
                    .downloadDao(new DefaultDownloadDao(context, logger))
                    .builder();

        }

        public void downloadFile(DownloadCallback listener) {

        }

        @Override
        public void downloadFile(String url, final DownloadCallback listener) {

            // Each call replaces mDownloadRequest, so the field holds only the most recent
            // request. The callback is final so that the anonymous listener can capture it.
            mDownloadRequest = new DownloadRequest.Builder()
                    .url(url)
                    .listener(new DownloadListener() {
                        @Override
                        public void onProgress(long total, long current) {
                            listener.onProgress(total,current);
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                        }

                        @Override
                        public void onFail(Throwable err, int reason) {
                            listener.onFail(err, reason);
                        }

                        @Override
                        public void onComplete(File file) {
                            listener.onComplete(file);
                        }
                    })
                    .builder();
            mManager.download(mDownloadRequest);
        }

        public void cancelAll() {
            mManager.pause();
        }

        @Override
        public File getDownloadFile(String url) {
            // Files are looked up by URL through the manager rather than through mDownloadRequest,
            // so files from earlier requests can also be queried.
            return mManager.getFileByUrl(url);
        }

        @Override
        public void release() {
            // The manager is built only in the constructor, so after this call the engine keeps
            // pointing at the stopped manager.
            mManager.stop();
        }

        private DownloadLogger logger = new DownloadLogger();
    }

    /**
     * Passes the library's Logger2 messages to the SDK Logger, tagging every message with
     * "download".
     */
    private class DownloadLogger implements Logger2{
        private DownloadLogger(){}

        @Override
        public void log(String msg) {
            Logger.log("download",msg);
        }
    }
}
