/*
 * In-memory map from string key to value, capped at 32 entries by LruCache, which evicts the least
 * recently used entry on overflow. Each value is wrapped with its insertion time and a duration.
 * Every access to the LruCache is synchronized on that cache.
 */
package com.didi.sdk.store;

import android.support.v4.util.LruCache;

import com.didi.hotpatch.Hack;

class StoreCache<T> {

    /**
     * Default LruCache sizing counts each entry as 1, so 32 is an entry count.
     */
    private LruCache<String, CacheItem> items = new LruCache<>(32);

    public StoreCache() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private class CacheItem {
        private long mStartTimestamp;
        private long mDuration;
        private T mValue;

        public CacheItem(T value, long duration) {
            mValue = value;
            mDuration = duration;
            mStartTimestamp = System.currentTimeMillis();
            // Never runs; only keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public T getValue() {
            return mValue;
        }

        /**
         * -1 never expires and -2 is always expired. Any other duration is in milliseconds since
         * insertion; for example, 5000 stored at t=1000 is expired from t=6001.
         */
        public boolean isExpired() {
            if (mDuration == -1) {
                return false;
            }
            return mDuration == -2 || System.currentTimeMillis() - mStartTimestamp > mDuration;
        }
    }

    /**
     * Putting an existing key replaces its item and restarts its timestamp. A null key makes
     * LruCache.put throw NullPointerException.
     */
    public void put(String key, T value, long duration) {
        CacheItem cacheItem = new CacheItem(value, duration);
        synchronized (items) {
            items.put(key, cacheItem);
        }
    }

    public void remove(String key) {
        synchronized (items) {
            items.remove(key);
        }
    }

    /**
     * Returns null for keys that are absent or have been evicted.
     */
    public T get(String key) {
        CacheItem cacheItem = getItem(key);
        return cacheItem == null ? null : cacheItem.getValue();
    }

    private CacheItem getItem(String key) {
        synchronized (items) {
            return items.get(key);
        }
    }

}
