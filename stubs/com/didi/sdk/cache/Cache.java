/*
 * Stand-in for the DiDi SDK's com.didi.sdk.cache.Cache (a copy of Volley's cache interface): a
 * keyed store of byte entries.
 */
package com.didi.sdk.cache;

public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void remove(String key);

    class Entry {
        public byte[] data;
        /** Time-to-live, epoch milliseconds; 0 where the entry has none. */
        public long ttl;
        /** Soft time-to-live, epoch milliseconds; 0 where the entry has none. */
        public long softTtl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
