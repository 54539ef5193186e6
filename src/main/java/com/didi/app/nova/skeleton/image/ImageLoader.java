package com.didi.app.nova.skeleton.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.ScopeContext;

/**
 * Loads pictures into views (over Glide). init runs once with the application.
 */
public final class ImageLoader {

    private static Context appContext;

    private ImageLoader() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context appContext(Context fallback) {
        if (appContext == null && fallback != null && fallback.getApplicationContext() != null) {
            init(fallback);
        }
        return appContext;
    }

    /**
     * A load bound to the page scope: it is cleared when the page is destroyed.
     */
    public static ImageRequest with(PageScope scope) {
        Context page = scope instanceof ScopeContext ? ((ScopeContext) scope).getPage() : null;
        return new ImageRequest(appContext(page), scope);
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(appContext(context), null);
    }

    /**
     * Frees the pictures held in memory.
     */
    public static void release() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
