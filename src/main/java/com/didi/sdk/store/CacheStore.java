/*
 * Two-level string store: put writes the value to an in-memory LRU and, encrypted through
 * DiskCache, to a per-store directory, while get reads memory first and falls back to disk. The
 * disk layer is created lazily on first disk access, because building it needs a Context that the
 * constructor does not receive. The constructor validates the directory name against the
 * registered business ids before setting any field, so a bad name fails at construction rather
 * than at first use.
 */
package com.didi.sdk.store;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.didi.sdk.cache.Cache;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.event.EventSource;

public abstract class CacheStore extends EventSource {

    /**
     * volatile so that the double-checked creation in initDiskCache hands other threads a fully
     * initialized cache.
     */
    private volatile DiskCache diskCache;
    private StoreCache memoryCache;
    private String cacheDirName;

    public CacheStore(String cacheDirName) {
        // A null name throws NullPointerException from equals inside the check.
        checkBusinessId(cacheDirName);
        this.cacheDirName = cacheDirName;
        memoryCache = new StoreCache();
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Accepts a name starting with any id from the listener; for example, ids {"ride"} accept
     * "ride_profile". An empty id array rejects every name except the one exempt name.
     */
    private static void checkBusinessId(String cacheDirName) {
        if (cacheDirName.equals("com.didi.sdk.login.c.j")) {
            return;
        }
        ConstantListener businessIdListener = ConstantHolder.getInstance().getConstantListener();
        if (businessIdListener == null) {
            throw new NullPointerException("ConstantListener not set, please call ConstantHolder.getInstance().setConstantListener");
        }
        String[] businessIds = businessIdListener.getBusinessIds();
        boolean detect = false;
        for (String businessId : businessIds) {
            if (cacheDirName.startsWith(businessId)) {
                detect = true;
                break;
            }
        }
        if (!detect) {
            throw new IllegalArgumentException("cacheDirName not start with business id!");
        }
    }

    private void initDiskCache(Context context) {
        if (diskCache == null) {
            // Locks the class, not the instance, so creation is serialized across all stores. The
            // field is assigned only after initialize, so readers never see a half-built cache.
            synchronized (CacheStore.class) {
                if (diskCache == null) {
                    DiskCache cache = new DiskCache(context, cacheDirName);
                    cache.initialize();
                    diskCache = cache;
                }
            }
        }
    }

    protected void saveToDisk(
            Context context, String key, DiskCache.DEntry dEntry) {
        initDiskCache(context);
        diskCache.put(key, dEntry);
    }

    /**
     * Never returns null; a missing or undecryptable key yields an entry whose data is null, which
     * get treats as a miss.
     */
    protected DiskCache.DEntry loadFromDisk(Context context, String key) {
        DiskCache.DEntry entry = null;
        initDiskCache(context);
        if (diskCache == null) {
            entry = new DiskCache.DEntry();
        } else {
            entry = new DiskCache.DEntry();
            Cache.Entry diskEntry = diskCache.get(key);
            if (diskEntry != null) {
                entry.data = diskEntry.data;
            }
        }
        return entry;
    }

    protected void putMemoryWithDuration(String key, Object object, long duration) {
        memoryCache.put(key, object, duration);
    }

    protected void putMemory(String key, Object object) {
        // -2 makes CacheItem.isExpired report true from the moment of insertion.
        putMemoryWithDuration(key, object, -2);
    }

    protected void removeMemory(String key) {
        memoryCache.remove(key);
    }

    protected void removeDisk(String key) {
        // Without a Context the disk cache cannot be built here, so disk removal happens only if
        // this store has already touched the disk.
        if (diskCache != null) {
            diskCache.remove(key);
        }
    }

    protected Object getMemory(String key) {
        return memoryCache.get(key);
    }

    /**
     * The result type depends on the source. A memory hit returns the String given to put, while a
     * disk hit, such as after the memory entry was evicted, returns the decrypted byte array.
     */
    public Object get(Context context, String key) {
        Object object = getMemory(key);
        if (object == null) {
            DiskCache.DEntry entry = loadFromDisk(context, key);
            if (entry != null && entry.data != null) {
                object = entry.data;
            }
        }
        return object;
    }

    /**
     * A null key or value is ignored silently. Memory is written before disk, and the disk copy
     * holds the bytes of the string in the platform default charset.
     */
    public void put(Context context, String key, String object) {
        if (key != null && object != null) {
            putMemory(key, object);
            DiskCache.DEntry entry = new DiskCache.DEntry();
            entry.data = object.getBytes();
            saveToDisk(context, key, entry);
        }
    }

    public void remove(String key) {
        removeMemory(key);
        removeDisk(key);
    }
}
