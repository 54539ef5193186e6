/*
 * Resolves web resources to local files, either from downloaded offline bundles through getFile or
 * from a per-URL download cache through getFromCache. Each outcome comes back as a ResourceResult:
 * 200 success, 410 bad input, 411 file missing, 413 download failed, 414 or 415 from the bundle
 * config. Both paths look up state in HybridDownloadManager or BundleCacheManager and download
 * when needed, blocking the caller. The constructor reads the expiry settings once from
 * CacheCleaner, and shouldClearCache uses them to expire old cached files. scheduleSync runs the
 * update check, downloads and cleanup on the download executor.
 */
package com.didi.onehybrid.resource;

import android.content.Context;
import android.util.Log;

import com.didi.onehybrid.download.BundleCacheManager;
import com.didi.onehybrid.download.CacheDownloadTask;
import com.didi.onehybrid.download.HybridDownloadManager;
import com.didi.onehybrid.download.ResBundle;
import com.didi.onehybrid.download.clean.CacheCleaner;
import com.didi.onehybrid.util.MimeUtils;
import com.didi.onehybrid.util.NetworkUtil2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ResourceCache {
    private BundleCacheManager resourceStore;
    private Context context;
    private static ResourceCache instance;
    /**
     * Raw list of URL strings, or fragments of them, that shouldClearCache never expires;
     * isKeepFile casts each entry to String.
     */
    private ArrayList keepFileList;
    /**
     * Age limit in milliseconds, compared with the time since the cached file was last modified.
     */
    private long maxCacheAge;
    private boolean cacheCleanEnabled = false;

    private ResourceCache(Context context) {
        this.context = context;
        resourceStore = BundleCacheManager.getInstance(context);
        // 置于不清理名单中的文件集合
        keepFileList = CacheCleaner.getInstance().getNoCleanUrls();
        // 最大不清理时间
        maxCacheAge = CacheCleaner.getInstance().getMaxAgeMillis();
        // 是否需要清理
        cacheCleanEnabled = CacheCleaner.getInstance().isEnabled();

        // 初始化
        HybridDownloadManager.getInstance(this.context).initialize();
    }

    /**
     * The first caller's Context builds the single instance, and contexts passed later are
     * ignored.
     */
    public synchronized static ResourceCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * 注册一个资源监听器
     */
    public void registerListener(String bundleName, String fileName, ResourceListener listener) {

    }

    /**
     * 注册
     */
    public void registerListener(String url, ResourceListener listener) {

    }

    /**
     * Returns at once; sync runs on HybridDownloadManager's shared executor.
     */
    public void scheduleSync() {
        HybridDownloadManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        });
    }

    //同步包/配置信息到本地加速缓存
    private void sync() {
        // 初始化 Manager
        HybridDownloadManager manager = HybridDownloadManager.getInstance(context);
        //1.检查资源包更新
        manager.checkUpdate();

        //如果Wifi连接状态则直接下载
        if (NetworkUtil2.isWifiConnected(context)) {
            //2.下载资源
            manager.downloadPending(false);
        }

        // Only cleanup is guarded, so a failure there is logged and goes no further, while errors
        // from checkUpdate or downloadPending still escape the task.
        try {
            //3.清理资源
            manager.cleanOldModules();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 去请求离线包文件
    public ResourceResult getFile(String bundleName, String filePath, String cacheKey) {

        ResourceResult result;
        if (bundleName == null || bundleName.isEmpty()) {
            result = new ResourceResult(410, "invalid file path", null, null);
        } else if (filePath == null || filePath.isEmpty() || filePath.startsWith("../")) {
            result = new ResourceResult(410, "invalid file path", null, null);
        } else {
            Log.i("HybridLog", "bundlename is:" + bundleName + ", filepath is:" + filePath);
            result = findFile(bundleName, filePath, cacheKey);
        }

        return result;
    }

    private ResourceResult findFile(String bundleName, String filePath, String cacheKey) {
        ResourceResult result;
        ResBundle bundle = HybridDownloadManager.getInstance(context).getLatestModule(bundleName);
        if (bundle != null) {
            // A bundle with this versionCode is answered with 414 before any file lookup or
            // download.
            if (bundle.versionCode == 10000000L) {
                result = new ResourceResult(414, "empty rollback package",null, null);
                return result;
            }
            //找到
            Log.i("HybridLog", "to find this bundle:" + bundle.versionCode);
            if (bundle.isDownloaded()) {
                File file = locateFile(bundle, filePath);
                if (file == null || !file.exists()) {
                    result = new ResourceResult(411, "resource not find", null, null);
                } else {
                    result = new ResourceResult(200, "success", file, getCacheKey(cacheKey));
                }
            } else {
                // The bundle is known but not yet on disk, so it is downloaded on this thread
                // before the lookup.
                result = downloadAndFind(bundle, filePath, getCacheKey(cacheKey));
            }

        } else {
            Log.i("HybridLog", "Bundle is not In config");
            result = new ResourceResult(415, "config not find", null, null);
        }

        return result;
    }

    private ResourceResult downloadAndFind(ResBundle bundle, String filePath, String cacheKey) {
        ResourceResult result;
        if (bundle.ensureDownloaded()) {
            Log.i("HybridLog", "to download and find this bundle:" + bundle.versionCode);
            File file = locateFile(bundle, filePath);
            if (file == null || !file.exists()) {
                result = new ResourceResult(411, "resource not find", null, null);
            } else {
                result = new ResourceResult(200, "success", file, cacheKey);
            }

        } else {
            result = new ResourceResult(413, "resource download fail", null, null);
        }

        return result;

    }

    private File locateFile(ResBundle bundle, String filePath) {

        File file;
        File bundleDir = bundle.bundleDir;
        file = new File(bundleDir, filePath);

        // Returns null for a path that resolves outside the bundle directory or for a file that
        // does not exist, and callers turn that null into 411.
        if (file == null || !isWithinDir(bundleDir, file) || !file.exists()) {
            file = null;
        }

        return file;
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops "/data/b" from matching "/data/b2/x": the prefix
            // becomes "/data/b/", so only the directory itself or paths under it pass.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }


    public ResourceResult getFromCache(String url, Map<String, String> headers) {
        Log.i("HybridLog", "this is file cache,url is:" + url);
        // 如果cache 中没取到，则需要去从网络下载
        return fetchFromCache(url, headers);
    }

    /**
     * 获取加速缓存文件资源.
     *
     * @param url           url
     * @param headers       headers
     */
    private ResourceResult fetchFromCache(String url, Map<String, String> headers) {
        if (url == null || url.isEmpty()) {
            return new ResourceResult(410, "invalid file path", null, null);
        }

        return resolveResource(url, headers);
    }

    private ResourceResult resolveResource(String url, Map<String, String> headers) {
        // Strips time, lat and lng parameters so the same resource shares one cache entry;
        // "a?x=1&time=5&lat=2&lng=3&y=4" becomes "a?x=1&y=4", while a parameter right after "?"
        // stays inside splits[0].
        if (url.contains("time=") && url.contains("lat=")) {
            StringBuilder builder = new StringBuilder();
            String[] splits = url.split("&");
            builder.append(splits[0]);
            String param;
            for (int i = 1; i < splits.length; i++) {
                param = splits[i];
                if (param.startsWith("time=") || param.startsWith("lat=") || param.startsWith("lng=")) {
                    continue;
                }

                builder.append("&");
                builder.append(param);
            }

            url = builder.toString();
        }

        File toLoad;
        ResourceResult result;
        toLoad = getCacheFile(url);
        if (toLoad != null && toLoad.exists()) {
            Log.i("HybridLog", "find File In Cache" );
            // An expired file has already been deleted by shouldClearCache, so it is downloaded
            // again rather than served.
            if (shouldClearCache(url)) {
                Log.i("HybridLog", "shouldClearCache");
                result = downloadResource(url, headers);
            } else {
                result = new ResourceResult(200, "success", toLoad, getCacheKey(url));
            }
        } else {
            Log.i("HybridLog", "not find File In Cache,need download it");
           result =  downloadResource(url, headers);
        }

        return result;

    }

    /**
     *
     * 配置的置于不清理名单中的文件时，直接返回true
     */
    private boolean isKeepFile(String url) {
        boolean result = false;
        if (keepFileList == null || keepFileList.isEmpty()) {
            result  = false;
        } else {
            for (int i = 0; i < keepFileList.size(); i++) {
                String keepFile = (String) keepFileList.get(i);

                if (url.equalsIgnoreCase(keepFile) || url.contains(keepFile)) {
                    return true;
                }
            }
        }

        return result;

    }

    /**
     *
     * 规则： 配置的置于不清理名单中的文件不进行清理
     *       如果超过最大有效期，则进行清理
     */
    private boolean shouldClearCache(String url) {
        boolean shouldClearCache = false;

        if (!cacheCleanEnabled) {
            return false;
        }
        Log.i("HybridLog", "shouldClearCache url is:" + url);

        if (isKeepFile(url)) {
            Log.i("HybridLog", "this url is in KeepFileList, should not clean,just keep it");
            return  false;
        }

        // Deletes the cached copy as a side effect, before returning true; with maxCacheAge
        // 86400000 and a file last modified two days ago, the age is 172800000 ms, so the file is
        // removed.
        CacheDownloadTask task = resourceStore.getTask(url);
        if (task != null) {
            long currentAge = System.currentTimeMillis() - task.getCacheFile().lastModified();
            if (currentAge > maxCacheAge) {
                task.removeCache();
                shouldClearCache = true;
            }
        }

        return shouldClearCache;
    }


    private ResourceResult downloadResource(String url, Map<String, String> headers) {
        CacheDownloadTask task = resourceStore.getTask(url);
        // Blocks while the task downloads with the caller's headers; on success the task's cache
        // file is the result.
        if (task.load(headers)) {
            return new ResourceResult(200, "success", task.getCacheFile(), getCacheKey(url));
        }

        return new ResourceResult(413, "resource download fail", null,  null);
    }


    private String getCacheKey(String url) {
        // Both the bundle and cache paths derive their keys here from the URL or from the caller's
        // key.
        return MimeUtils.getCacheKey(url);
    }

    private File getCacheFile(String url) {
        return resourceStore.getTask(url).getCacheFile();
    }
}
