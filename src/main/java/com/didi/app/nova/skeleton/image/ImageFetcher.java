package com.didi.app.nova.skeleton.image;

import android.content.Context;

/**
 * Loads pictures into views, like ImageLoader.
 */
public final class ImageFetcher {

    private ImageFetcher() {
    }

    public static ImageRequest with(Context context) {
        return ImageLoader.with(context);
    }
}
