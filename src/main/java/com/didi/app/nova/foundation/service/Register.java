/*
 * Thread-safe map from keys to values where the first registration of a key wins. Entries can be
 * walked through a callback interface, which ServiceManager uses to start each registered service.
 */
package com.didi.app.nova.foundation.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Register<K, V> {
    private ConcurrentHashMap<K, V> cache;

    public Register() {
        this.cache = new ConcurrentHashMap<>();
    }

    /**
     * A later value for a key already present is ignored. ConcurrentHashMap rejects null keys and
     * values with NullPointerException.
     */
    public void register(K key, V value) {

        V oldValue = cache.get(key);

        if (oldValue == null) {
            this.cache.put(key, value);
        }
    }

    public V get(K key) {
        return this.cache.get(key);
    }

    public void iterate(Iterator<K, V> iterator) {
        forEachEntry(iterator);
    }

    /**
     * A null callback walks the entries without doing anything. The map's iterator does not throw
     * on concurrent changes, and its order is not the registration order.
     */
    public void forEachEntry(Iterator iterator) {
        java.util.Iterator it = this.cache.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            if (iterator != null)
                iterator.entry(entry.getKey(), entry.getValue());
        }

    }

    @Override
    public String toString() {
        return "Register{" +
                "mCache=" + cache +
                '}';
    }

    interface Iterator<K, V> {
        public void entry(K key, V value);
    }


}
