package com.didi.app.nova.skeleton.image;

import android.content.Context;

/**
 * Loads local and remote pictures into views, like ImageLoader.
 */
public final class ImageEngine {

    private ImageEngine() {
    }

    public static ImageRequest with(Context context) {
        return ImageLoader.with(context);
    }
}
