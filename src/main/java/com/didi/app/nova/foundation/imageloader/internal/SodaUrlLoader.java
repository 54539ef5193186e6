/*
 * Turns a SodaUrl into an InputStream fetcher, optionally interning models through a cache so that
 * equal requests reuse one SodaUrl instance. The Factory owns a single cache shared by every
 * loader it builds. A loader from the no-argument constructor has no cache and wraps each model
 * directly.
 */
package com.didi.app.nova.foundation.imageloader.internal;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.didi.hotpatch.Hack;

import java.io.InputStream;

public class SodaUrlLoader implements ModelLoader<SodaUrl, InputStream> {

    private final ModelCache<SodaUrl, SodaUrl> cache;

    @Override
    public DataFetcher getResourceFetcher(SodaUrl model, int width, int height) {
        return loadUrl(model, width, height);
    }

    public SodaUrlLoader() {
        this(null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public SodaUrlLoader(ModelCache<SodaUrl, SodaUrl> cache) {
        this.cache = cache;
    }

    public DataFetcher<InputStream> loadUrl(SodaUrl model, int width, int height){
        if (cache != null){
            // Width and height are fixed at 0 so the lookup depends only on the model. The first
            // model seen is stored, and a later equal model is swapped for the stored one before
            // the fetcher is built.
            SodaUrl cached = cache.get(model, 0, 0);
            if (cached == null){
                cache.put(model, 0, 0, model);
            } else {
                model = cached;
            }
        }
        return new SodaUrlFetcher(model);
    }

    public static class Factory implements ModelLoaderFactory<SodaUrl, InputStream> {

        /**
         * Glide's ModelCache holds at most 500 entries and evicts the least recently used.
         */
        private final ModelCache<SodaUrl, SodaUrl> modelCache = new ModelCache<>(500);

        public Factory() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public ModelLoader<SodaUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new SodaUrlLoader(modelCache);
        }

        @Override
        public void teardown() {

        }
    }

}
