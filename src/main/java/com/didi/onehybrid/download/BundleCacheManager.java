/*
 * Process-wide registry that gives out one CacheDownloadTask per URL, creating it on the first
 * request and reusing it afterwards, so all callers share that task's download state.
 */
package com.didi.onehybrid.download;

import android.content.Context;

import java.util.HashMap;

public class BundleCacheManager {
    private Context context;
    private static BundleCacheManager instance;

    private HashMap<String,CacheDownloadTask> tasks = new HashMap<>();

    private BundleCacheManager(Context context) {
        this.context = context;
    }

    public static synchronized BundleCacheManager getInstance(Context context) {
        if(instance == null) instance = new BundleCacheManager(context);
        return instance;
    }

    public CacheDownloadTask getTask(String url) {

        String version = "2.0.0";

        // The key is the URL plus a fixed version suffix, so "a/b.js" maps to "a/b.js2.0.0", and
        // the same URL always gets back the same task.
        String key = url + version;

        CacheDownloadTask task;
        if(tasks.containsKey(key)) {
            task = tasks.get(key);
        }else{
            task = new CacheDownloadTask(context,url);
            tasks.put(key,task);
        }

        return task;
    }
}
