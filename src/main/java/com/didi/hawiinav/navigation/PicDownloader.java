/*
 * Fetches route pictures in the background and keeps them in a PicCache backed by a disk cache
 * under the session's cache directory. downloadMissing runs a MapTask that enqueues each request
 * not yet cached, with "?type=hwebp" appended. The DownloadManager then calls download to fetch
 * bytes through the session's HTTP client, and onDownloadFinish stores them under the URL with
 * that suffix cut off, the same key getBitmap looks up. release cancels the task, destroys the
 * downloader and empties the cache.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Bitmap;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hotpatch.Hack;
import com.didi.map.core.task.MapTask;

public class PicDownloader implements PicLoader, com.didi.map.core.download.DownloadListener, com.didi.map.core.download.DownloadSource {
    private com.didi.map.core.download.DownloadManager downloader;
    private PicCache picCache;
    private NavigationSession settings;
    private MapTask<Void, Void, Void> loadTask;

    public PicDownloader(NavigationSession settings) {
        this.settings = settings;
        downloader = new com.didi.map.core.download.DownloadManager();
        downloader.setListener((com.didi.map.core.download.DownloadListener) this);
        downloader.setSource((com.didi.map.core.download.DownloadSource) this);

        // 52428800 is 50 × 1024 × 1024; 6 is passed as the cache size.
        picCache = new PicCache(new com.didi.map.common.DiskCache(settings.getCacheDir() + "/enlargewebp", 52428800L), 6);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public synchronized Bitmap getBitmap(PicRequest picReq) {
        if (StringUtil.isEmpty(picReq.url)) return null;

        return picCache.getBitmap(picReq.url);
    }

    @Override
    public synchronized void release() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (downloader != null) {
            downloader.destroy();
            downloader = null;
        }

        picCache.clear();
    }

    @Override
    public void setSettings(NavigationSession settings) {
        this.settings = settings;
    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void onDownloadFinish(String url, byte[] buffer) {
        if (buffer != null) {
            // Cutting at the suffix that downloadMissing appended restores the request URL, so
            // getBitmap(picReq.url) looks up this entry.
            String key = url.substring(0, url.indexOf("?type=hwebp"));
            picCache.putBitmap(key, buffer);
        }
    }

    @Override
    public byte[] download(String url) {
        // Any failure is swallowed and reported as null, which onDownloadFinish skips.
        try {
            return settings.getHttpClient().downloadBytes(url);
        } catch (Exception e) {}

        return null;
    }

    @Override
    public synchronized void downloadMissing(final PicRequest[] requests) {
        // Only one task runs at a time: a call made while a task is pending does nothing with its
        // requests.
        if (loadTask == null) {
            loadTask = new MapTask<Void, Void, Void>() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                @Override
                protected Void doInBackground(Void... params) {
                    for (PicRequest request : requests) {
                        if (request == null) continue;
                        if (StringUtil.isEmpty(request.url)) continue;
                        Bitmap cached = getBitmap(request);
                        if (cached != null) continue;

                        synchronized (PicDownloader.this) {
                            // After release the downloader is null, so the task stops enqueuing.
                            if (downloader == null) break;
                            downloader.enqueue(request.url + "?type=hwebp");
                        }
                    }

                    synchronized (PicDownloader.this) {
                        // Clears the field only if it still points to this task, so a task created
                        // after a release is not forgotten.
                        if (loadTask == this) loadTask = null;
                    }
                    return null;
                }
            };

            loadTask.execute();
        }
    }
}
