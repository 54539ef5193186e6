/*
 * Resolves a FitUri into a Glide InputStream fetcher by choosing between two delegate loaders.
 * Models with no fit type, FIT_None, or a scheme other than http/https go unchanged to the Uri
 * loader. For remote ones, a size is picked from a table using the requested target size, and the
 * uri is rewritten to a resized variant that is fetched through the SodaUrl loader. When no table
 * entry matches, the plain Uri loader is used. The Factory gets both delegates from Glide's
 * GenericLoaderFactory when Glide builds the loader.
 */
package com.didi.app.nova.foundation.imageloader.internal;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.didi.app.nova.foundation.logging.Logger;
import com.didi.app.nova.foundation.imageloader.FitType;
import com.didi.hotpatch.Hack;

import java.io.InputStream;

public class DiFitUriLoader implements ModelLoader<FitUri,InputStream> {

    private final Context context;
    private final ModelLoader<SodaUrl,InputStream> urlLoader;
    private final ModelLoader<Uri,InputStream> uriLoader;

    public DiFitUriLoader(Context context, ModelLoader<SodaUrl,InputStream> urlLoader, ModelLoader<Uri,InputStream> uriLoader){
        this.context = context;
        this.urlLoader = urlLoader;
        this.uriLoader = uriLoader;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public DataFetcher getResourceFetcher(FitUri model, int width, int height) {
        return loadFit(model, width, height);
    }

    public DataFetcher<InputStream> loadFit(FitUri model, int width, int height){
        DataFetcher<InputStream> result;
        // A null fit type is handled like FIT_None, so no size suffix is added.
        if (model.fitType == null || model.fitType == FitType.FIT_None){
            result = uriLoader.getResourceFetcher(model.uri, width, height);
        } else {
            String scheme = model.uri.getScheme();
            // Only the exact lowercase strings http and https get a size suffix; content, file and
            // every other scheme load the uri as is.
            if (!"http".equals(scheme) && !"https".equals(scheme)){
                result = uriLoader.getResourceFetcher(model.uri, width, height);
            } else {
                // FIT_4_3 has its own size table, and every other fit type shares the default
                // table.
                FitUri.FitSize[] fitSizes = model.fitType == FitType.FIT_4_3 ? FitUri.SIZES_4_3 : FitUri.SIZES_DEFAULT;
                FitUri.FitSize fitSize = findFitSize(fitSizes,width, height);
                if (fitSize != null){
                    // Remote images are requested in a resized variant: <url>!<width>x<height>_m
                    StringBuilder urlBuilder = new StringBuilder(model.uri.toString());
                    urlBuilder.append("!").append(fitSize.width()).append("x").append(fitSize.height());
                    Uri uri = Uri.parse(urlBuilder.append("_m").toString());
                    Logger.getLogger("Fly").log(String.format("url=%s actual:[%d, %d]", uri.toString(), width,  height));
                    // The fetch model carries both the original uri and the resized one, and it
                    // goes to the SodaUrl delegate rather than the Uri one.
                    SodaUrl url = new SodaUrl(model.uri, uri);
                    result = urlLoader.getResourceFetcher(url, width, height);
                } else {
                    result = uriLoader.getResourceFetcher(model.uri, width, height);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first entry, in array order, whose width is at least the requested width or
     * whose height is at least the requested height, so one dimension fitting is enough. For
     * example, with entries 100x100 then 200x200, a request of 150x80 stops at 100x100 because 80
     * <= 100. A request of 300x300 matches nothing and yields null.
     */
    static FitUri.FitSize findFitSize(FitUri.FitSize[] fitSizes, int width, int height){
        FitUri.FitSize fitSize = null;
        for (int i = 0; i < fitSizes.length; i++) {
            if (width <= fitSizes[i].width() || height <= fitSizes[i].height()) {
                fitSize = fitSizes[i];
                break;
            }
        }
        return fitSize;
    }

    public static class Factory implements ModelLoaderFactory<FitUri, InputStream> {

        public Factory() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public ModelLoader<FitUri, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Both delegates are looked up by model class at build time, and the SodaUrl entry
            // comes from the registration in FlyGlideModule.
            return new DiFitUriLoader(context,
                    multiFactory.buildModelLoader(SodaUrl.class, InputStream.class),
                    multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }
}
