/*
 * Downloads a URL into the app's external "download" files directory, reusing an earlier non-empty
 * file of the same derived name instead of fetching again. downloadFile streams the response body
 * to disk in 2 KB chunks and posts each cumulative byte count to the main thread through
 * FileDownloadCallback.onProgress. It then optionally checks the file against a checksum, and on
 * any failure deletes the file and rethrows. The in-flight HttpRpc is kept in a field so onCancel
 * can reach it while the download runs.
 */
package com.didi.soda.merchant.repos.tasks;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.didi.app.nova.foundation.a.h;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.net.RpcCallback;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloadTask extends BaseTask {

    private com.didi.sdk.logging.c logger = h.a("FileDownloadTask");

    String url;
    String checksum;

    /**
     * The same object passed to super, kept here with its FileDownloadCallback type so progress
     * can be reported.
     */
    private FileDownloadCallback callback;

    /**
     * Assigned only after downloadFile builds the request, so it stays null for reused files and
     * before the request starts. onCancel checks for that null.
     */
    private HttpRpc httpRpc;

    public FileDownloadTask(String url, String checksum, FileDownloadCallback callback) {
        super(callback);
        this.callback = callback;
        this.url = url;
        this.checksum = checksum;
    }

    @Override
    protected Object execute() throws Exception {
        return downloadFile();
    }

    /**
     * cur is the number of bytes written so far, and max is the Content-Length, or 0 when that
     * header is missing or unparseable.
     */
    public abstract static class FileDownloadCallback extends RpcCallback<File> {

        protected abstract void onProgress(long cur, long max);

    }

    @Override
    public void onCancel() {
        if (httpRpc != null) {
            httpRpc.c();
        }

        super.onCancel();
    }

    protected File downloadFile() throws Exception {
        String fileName = com.didi.sdk.util.c.a(url);

        File destFile = new File(com.didichuxing.swarm.launcher.b.a.a(Application.class).getExternalFilesDir("download"),
                fileName);
        // An existing non-empty file is returned as is, without a checksum check, while a
        // zero-length file is downloaded again.
        if (destFile.exists() && destFile.length() > 0) {
            logger.b("exist, length = " + destFile.length());
        } else {
            try {
                HttpRpcClient httpRpcClient = createHttpRpcClient();
                HttpRpc httpRpc = httpRpcClient.a(httpRpcClient.a()
                        .get(url)
                        .build());

                this.httpRpc = httpRpc;

                HttpRpcResponse rpcResponse = httpRpc.f();
                if (!rpcResponse.g()) {
                    logger.b("response not succ");
                    throw new SFRpcException(rpcResponse.f(), rpcResponse.h());
                }

                try (InputStream in = rpcResponse.d()
                        .getContent()) {

                long totalSize = getContentLength(rpcResponse);
                logger.b("totalSize = " + totalSize);

                try (FileOutputStream fos = new FileOutputStream(destFile)) {

                byte[] buffer = new byte[1024 * 2];
                int count;
                long wroteSize = 0;

                // Progress callbacks run on the main looper while this loop runs on the calling
                // thread. The running totals are copied into finals so each posted lambda keeps
                // that chunk's values. For a 5000-byte body read as 2048, 2048 and 904 bytes, the
                // posted values are 2048, 4096 and 5000.
                Handler handler = new Handler(Looper.getMainLooper());
                while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                    fos.write(buffer, 0, count);
                    wroteSize += count;

                    if (this.callback != null) {
                        final long finalWroteSize = wroteSize;
                        final long finalTotalSize = totalSize;
                        handler.post(() -> notifyProgress(finalWroteSize, finalTotalSize));
                    }

                }

                fos.close();
                }
                }

                // A null checksum skips verification, and a mismatch throws so the catch below
                // deletes the written file.
                if (checksum != null && !com.didi.sofa.utils.c.a(checksum, destFile)) {
                    // 目标文件不合法
                    logger.b("目标文件不合法");
                    throw new IllegalStateException("目标文件不合法");
                }

            } catch (Exception e) {

                logger.b("failed: e -> " + e.getMessage());

                // Removes both a partial file from a failed stream and a complete file that failed
                // verification, so a later call downloads it again.
                destFile.delete();

                throw e;
            }
        }

        return destFile;
    }

    final void notifyProgress(long cur, long total) {
        this.callback.onProgress(cur, total);
    }

    private static HttpRpcClient createHttpRpcClient() {
        com.didichuxing.foundation.rpc.f rpcFactory =
                new com.didichuxing.foundation.rpc.f(com.didichuxing.swarm.launcher.b.a.a(Application.class));
        return (HttpRpcClient) rpcFactory.a("http");
    }

    /**
     * A missing header gives parseLong a null, which throws NumberFormatException just as a
     * non-numeric value does, so both cases yield 0.
     */
    private static long getContentLength(HttpRpcResponse rpcResponse) {
        try {
            String contentLength = rpcResponse.a("Content-Length");
            return Long.parseLong(contentLength);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
