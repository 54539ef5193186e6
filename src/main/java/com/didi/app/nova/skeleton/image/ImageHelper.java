package com.didi.app.nova.skeleton.image;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.Glide;

/**
 * Image memory housekeeping.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * The app went to the background: give back picture memory.
     */
    public static void onBackground() {
        android.content.Context context = ImageLoader.appContext(null);
        if (context != null) {
            Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        }
    }
}
