/*
 * Glide module that adds two model loaders. FitUri models go to DiFitUriLoader, which in turn asks
 * Glide for a SodaUrl loader, and that request is served by the SodaUrlLoader registered here.
 * applyOptions changes nothing, so the builder keeps Glide's defaults.
 */
package com.didi.app.nova.foundation.imageloader.internal;

import android.content.Context;
import android.support.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.didi.hotpatch.Hack;

import java.io.InputStream;

@Keep
public class FlyGlideModule implements GlideModule {

    public FlyGlideModule() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(FitUri.class, InputStream.class, new DiFitUriLoader.Factory());
        glide.register(SodaUrl.class,
                InputStream.class, new SodaUrlLoader.Factory());
    }
}
