/*
 * Downloads one URL into a DiskLruCache entry and reports the outcome to registered listeners. The
 * cache key is the MD5 of the URL plus a fixed version, and cacheFile points at the file
 * DiskLruCache keeps for value index 0 of that key. Callers use load() on their own thread or
 * run() from an executor, and both end in the synchronized download(). The running flag and
 * doneLatch let a load() that arrives during a download wait for it instead of starting another.
 */
package com.didi.onehybrid.download;

import android.content.Context;

import com.didi.onehybrid.util.HttpUtil;
import com.didi.onehybrid.util.Md5Util;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheDownloadTask implements Runnable {

    public String url;
    private String version;

    public String cacheKey;

    public File cacheDir;
    public File cacheFile;

    private ArrayList<CacheDownloadListener> listeners = new ArrayList<>();

    private CountDownLatch doneLatch;

    private AtomicBoolean running = new AtomicBoolean(false);

    private HybridDownloadManager manager;

    private DiskLruCache diskCache;

    public CacheDownloadTask(Context context, String url) {
        this.url = url;
        version = "2.0.0";
        cacheKey = Md5Util.md5(this.url + version);

        this.cacheDir = ModuleDiskCache.getInstance(context).getCacheDir();
        // DiskLruCache names a committed value "<key>.<index>", and download() writes index 0, so
        // the code reads this file's existence as "already cached".
        this.cacheFile = new File(cacheDir, cacheKey + ".0");

        manager = HybridDownloadManager.getInstance(context);
        diskCache = ModuleDiskCache.getInstance(context).getCache();
    }

    public File getCacheFile() {
        return this.cacheFile;
    }

    /**
     * While another thread is downloading, this blocks until that thread's latch opens and then
     * reports whether the file exists. An interrupt ends the wait early, and the same file check
     * follows.
     */
    public boolean load(Map<String,String> headers) {
        if(running.get()) {
            try {
                doneLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return cacheFile.exists();
        }

        return download(headers);
    }

    /**
     * Synchronized so that concurrent callers run one at a time. A caller that enters after a
     * finished download finds cacheFile present and returns true without fetching again.
     */
    private synchronized boolean download(Map<String,String> headers) {
        if(cacheFile.exists()) {
            if(listeners != null) {
                for(Iterator<CacheDownloadListener> it = listeners.iterator(); it.hasNext();) {
                    CacheDownloadListener listener = it.next();
                    if(listener != null) {
                        listener.onResult(CacheDownloadTask.this, 1);
                        it.remove();
                    }
                }
            }
            return true;
        }

        boolean downloadSuccess = false;
        String cacheKey = Md5Util.md5(this.url + version);

        try {
            // The latch is created before running is set, so a load() that sees running as true
            // has a latch to wait on.
            doneLatch = new CountDownLatch(1);
            running.set(true);
            DiskLruCache.Editor cacheEditor = diskCache.edit(cacheKey);
            // edit() yields null while another edit of the same key is open. In that case nothing
            // is written, no listener is called and the method returns false.
            if(cacheEditor != null) {
                OutputStream os = cacheEditor.newOutputStream(0);

                if(HttpUtil.download(url, os,headers)) {
                    for(Iterator<CacheDownloadListener> it = listeners.iterator(); it.hasNext();) {
                        CacheDownloadListener listener = it.next();
                        if(listener != null) {
                            listener.onResult(CacheDownloadTask.this, 1);
                            it.remove();
                        }
                    }
                    cacheEditor.commit();
                    downloadSuccess = true;
                } else {
                    for(Iterator<CacheDownloadListener> it = listeners.iterator(); it.hasNext();) {
                        CacheDownloadListener listener = it.next();
                        if(listener != null) {
                            listener.onResult(CacheDownloadTask.this, 0);
                            it.remove();
                        }
                    }
                    // Aborting discards the partial write, so a half-downloaded file never shows
                    // up as cacheFile.
                    cacheEditor.abort();
                }
            }

            diskCache.b();
        } catch (IOException e) {
            downloadSuccess = false;
            e.printStackTrace();
        } finally {
            // The finally block runs after an IOException as well, so waiting load() calls are
            // released either way.
            running.set(false);
            doneLatch.countDown();
        }

        return downloadSuccess;
    }

    @Override
    public void run() {
        download(null);
    }

    /**
     * Returns true unless the cache call on cacheKey throws an IOException.
     */
    public boolean removeCache() {
        try {
            diskCache.c(cacheKey);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
