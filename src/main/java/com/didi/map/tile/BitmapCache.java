/*
 * Keeps bitmaps in a process-wide map keyed by string, with a reference count per key so that
 * several users can share one bitmap. Callers pair each put with a release, and an entry leaves
 * the map when its count drops to zero. clear drops every entry at once, whatever its count. Each
 * access runs under the class lock.
 */
package com.didi.map.tile;

import android.graphics.Bitmap;

import com.didi.hotpatch.Hack;

import java.util.LinkedHashMap;

public class BitmapCache {
    private static LinkedHashMap<String, Entry> cache = new LinkedHashMap<String, Entry>();

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static class Entry {
        public int refCount;
        public Bitmap bitmap;

        public Entry() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public synchronized static Bitmap get(String key) {
        if (cache == null) {
            return null;
        }
        Entry entry = cache.get(key);
        if (entry != null) {
            return entry.bitmap;
        }
        return null;
    }

    public synchronized static void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    public synchronized static void put(String key, Bitmap bitmap) {
        if (cache == null) {
            cache = new LinkedHashMap<String, Entry>();
        }
        // A repeated key only raises the count and keeps the bitmap stored first, ignoring the new
        // bitmap argument. Example: put, put, release leaves count 1 with the bitmap still cached,
        // and a second release removes it.
        if (cache.containsKey(key)) {
            Entry entry = cache.get(key);
            entry.refCount++;
        } else {
            Entry entry = new Entry();
            entry.bitmap = bitmap;
            entry.refCount = 1;
            cache.put(key, entry);
        }
    }

    public synchronized static void release(String key) {
        if (cache != null) {
            Entry entry = cache.get(key);
            if (entry != null) {
                entry.refCount--;
                if (entry.refCount <= 0) {
                    cache.remove(key);
                }
            }
        }
    }
}
