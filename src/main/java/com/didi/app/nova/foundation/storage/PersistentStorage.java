/*
 * Keeps one value of type T in memory and mirrors it to a disk cache in a folder under the app's
 * private "storage" directory. The folder is named after the runtime subclass, with an optional
 * mark appended. Each constructor opens the cache and immediately restores the stored value.
 * setData writes to disk on the calling thread, while apply writes in the background.
 */
package com.didi.app.nova.foundation.storage;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.didi.app.nova.foundation.cache.DiskCache;
import com.didi.app.nova.foundation.event.EventSource;
import com.didichuxing.swarm.launcher.service.ServiceLocator;

import java.io.File;
import java.io.Serializable;

public abstract class PersistentStorage<T> extends EventSource {

    public static final long TIME_UNIT_ONE_MINUTE = 60 * 1000;
    public static final long TIME_UNIT_ONE_HOUR = TIME_UNIT_ONE_MINUTE * 60;
    public static final long TIME_UNIT_ONE_DAY = TIME_UNIT_ONE_HOUR * 24;
    public static final long TIME_UNIT_ONE_WEEK = TIME_UNIT_ONE_DAY * 7;

    private final static String KEY_DATA = "Storage.Key";

    private T mData;
    private DiskCache mCache;

    public PersistentStorage() {
        // 默认使用 Application 作为 Context
        this(ServiceLocator.getService(Application.class));
    }

    public PersistentStorage(String mark) {
        this(ServiceLocator.getService(Application.class), mark);
    }

    public PersistentStorage(Context context) {
        String name = getClass().getName();
        // Each subclass gets its own folder. restore runs here, before any subclass field
        // initializers.
        mCache = new DiskCache(new File(context.getDir("storage", Context.MODE_PRIVATE), name));
        mCache.initialize();
        restore();
    }

    public PersistentStorage(Context context, String mark) {
        String name = getClass().getName();
        // The "#" plus mark keeps several storages of one subclass apart: a mark "a" gives a
        // folder named ClassName#a.
        mCache = new DiskCache(new File(context.getDir("storage", Context.MODE_PRIVATE), name + "#" + mark));
        mCache.initialize();
        restore();
    }

    public void setData(T data) {
        mData = data;
        save();
    }

    public void apply(T data) {
        mData = data;
        // SERIAL_EXECUTOR runs queued writes one at a time. save reads mData when it runs, so it
        // may write a later value than the one passed in.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public T getData() {
        return mData;
    }

    /**
     * Subclasses override this to set the lifetime passed to the cache; returning zero or less
     * turns off saving.
     */
    protected long expiredTimeMillis() {
        // 默认永不过期
        return Long.MAX_VALUE;
    }

    public void save() {
        // A null value, or one that is neither Serializable nor Parcelable, skips the write and
        // leaves the earlier disk copy in place.
        if (expiredTimeMillis() > 0
                && mData != null
                && (mData instanceof Serializable || mData instanceof Parcelable)) {
            // 接口数据会传入 Serializable、Parcelable 类型的数据
            mCache.put(KEY_DATA, mData, expiredTimeMillis());
        }
    }

    public void restore() {
        try {
            // A failed read wipes the whole cache and resets the value to null.
            mData = mCache.get(KEY_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            clear();
            mData = null;
        }
    }

    public void clear() {
        mCache.clear();
    }
}
