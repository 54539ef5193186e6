/*
 * Keeps decoded bitmaps in a memory cache sized by a Provider and, for most keys, also stores
 * their raw bytes in the Provider's disk cache. The Provider supplies the cache size, the disk key
 * mapping, the disk cache and the decoder. The three cache methods are synchronized on the
 * instance, so lookups, inserts and clearing don't interleave.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Bitmap;

import com.didi.map.common.DiskCache;
import com.didi.map.core.task.MapTask;

public class BitmapCacheManager {

	private MemoryCache<String, Bitmap> memoryCache;

	private DiskCache diskCache;

	private Provider provider;

	public BitmapCacheManager(Provider provider) {
		this.provider = provider;
		// The size is read from the Provider once, here.
		this.memoryCache = new MemoryCache<>(this.provider.getCacheSize());
		this.diskCache = this.provider.getDiskCache();
	}

	public synchronized Bitmap getCachedBitmap(String key) {
		if (key == null) {
			return null;
		}
		return memoryCache.get(key);
	}

	public synchronized Bitmap loadBitmap(String key, byte[] data) {
		// A memory hit returns at once; data is decoded only on a miss, and a null key or null
		// data with a miss yields null.
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap == null && data != null) {
			bitmap = provider.decodeBitmap(data);
			if (bitmap != null) {
				memoryCache.put(key, bitmap);

				// Keys containing "DynamicEnLargePic" stay in memory only; every other newly
				// decoded bitmap has its source bytes written to disk under the Provider's mapped
				// key.
				if (!key.contains("DynamicEnLargePic")) {
					final String cacheKey = provider.getCacheKey(key);
					new MapTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// The disk write happens in the task's doInBackground rather than in
							// loadBitmap's own body.
							diskCache.put(cacheKey, data);
							return null;
						}
					}.execute();
				}
			}
		}
		return bitmap;
	}

	public synchronized void clearCache() {
		// Only the memory cache is emptied; entries already written to the disk cache remain.
		memoryCache.clear();
	}

	public static interface Provider {

		int getCacheSize();

		String getCacheKey(String key);

		DiskCache getDiskCache();

		Bitmap decodeBitmap(byte[] data);

	}
}
