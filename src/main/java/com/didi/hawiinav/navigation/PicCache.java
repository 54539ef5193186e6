/*
 * Wraps a BitmapCacheManager with a provider that names disk entries, decodes bytes into bitmaps
 * and supplies the disk cache and size given to the constructor; get, put and clear pass straight
 * through to it.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.hotpatch.Hack;

public class PicCache {
    private BitmapCacheManager imageCache;

    public PicCache(final com.didi.map.common.DiskCache diskCache, final int cacheSize) {
        imageCache = new BitmapCacheManager(new BitmapCacheManager.Provider() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public String getCacheKey(String requestUrl) {
                // The key is the text after the last character with code 47, plus ".dat"; when
                // that character is absent, lastIndexOf gives -1 and the whole request string is
                // used.
                return requestUrl.substring(requestUrl.lastIndexOf(47) + 1) + ".dat";
            }

            @Override
            public Bitmap decodeBitmap(byte[] data) {
                Bitmap ret = null;

                try {
                    // An out-of-memory error while decoding yields null instead of propagating.
                    ret = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (OutOfMemoryError err) {
                }

                return ret;
            }

            @Override
            public com.didi.map.common.DiskCache getDiskCache() {
                return diskCache;
            }

            @Override
            public int getCacheSize() {
                return cacheSize;
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public Bitmap getBitmap(String key) {
        return imageCache.getCachedBitmap(key);
    }

    public Bitmap putBitmap(String key, byte[] buffer) {
        return imageCache.loadBitmap(key, buffer);
    }

    public void clear() {
        imageCache.clearCache();
    }
}
