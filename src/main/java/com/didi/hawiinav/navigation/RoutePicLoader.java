/*
 * Gates route picture loading on the session: nothing loads until updateSettings has seen a valid
 * route. The PicDownloader is created on first use, handed the current session on every use and
 * dropped by release, so a later call builds a new one.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Bitmap;

import com.didi.hawiinav.route.data.Route;
import com.didi.hotpatch.Hack;

public class RoutePicLoader {
    private NavigationSession settings;

    private PicLoader picLoader;
    private boolean enabled;

    public RoutePicLoader(NavigationSession nSession) {
        settings = nSession;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * The route argument is not used.
     */
    private PicLoader getLoader(Route route) {
        if (picLoader == null) {
            picLoader = new PicDownloader(settings);
        }

        picLoader.setSettings(settings);
        return picLoader;
    }

    public void release() {
        if (picLoader == null) return;

        picLoader.release();
        picLoader = null;
    }

    public void updateSettings(NavigationSession nSession) {
        settings = nSession;
        enabled = settings.isRouteValid();
    }

    public void preload(Route route, PicRequest[] picRequests) {
        if (route == null || !enabled || picRequests == null) {
            return;
        }

        getLoader(route).downloadMissing(picRequests);
    }

    /**
     * Requests both images, then reads whatever is cached now; bitmaps needs at least two slots,
     * with the line image in 0 and the enlarged image in 1. The result is true when both are
     * present, or, for a line URL containing "DynamicEnLargePic", when the line image alone is
     * present.
     */
    public boolean fetchBitmaps(Route route, RouteImageInfo imageInfo, Bitmap[] bitmaps) {
        if (imageInfo == null || !enabled) return false;
        PicRequest enlargeReq = new PicRequest();
        enlargeReq.id = imageInfo.id;
        enlargeReq.url = imageInfo.enlargeUrl;

        PicRequest lineReq = new PicRequest();
        lineReq.id = imageInfo.id;
        lineReq.url = imageInfo.lineUrl;

        preload(route, new PicRequest[] {lineReq, enlargeReq});

        bitmaps[1] = getLoader(route).getBitmap(enlargeReq);
        bitmaps[0] = getLoader(route).getBitmap(lineReq);

        boolean ready = bitmaps[0] != null && bitmaps[1] != null;

        if (lineReq.url.contains("DynamicEnLargePic")) {
            if (bitmaps[0] != null) {
                ready = true;
            }
        }

        return ready;
    }
}
