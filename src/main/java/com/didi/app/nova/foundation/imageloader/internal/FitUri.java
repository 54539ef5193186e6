package com.didi.app.nova.foundation.imageloader.internal;

import android.net.Uri;

import com.didi.app.nova.foundation.imageloader.FitType;

/**
 * An image address with the fit type it is shown with. The size tables list the server's image
 * variants, smallest first, so DiFitUriLoader picks the smallest one that covers the view.
 */
public class FitUri {

    public static final FitSize[] SIZES_4_3 = {
            new FitSize(120, 90), new FitSize(200, 150), new FitSize(320, 240),
            new FitSize(400, 300), new FitSize(640, 480), new FitSize(800, 600)
    };

    public static final FitSize[] SIZES_DEFAULT = {
            new FitSize(100, 100), new FitSize(200, 200), new FitSize(320, 320),
            new FitSize(480, 480), new FitSize(640, 640), new FitSize(800, 800)
    };

    public final Uri uri;
    public final FitType fitType;

    public FitUri(Uri uri, FitType fitType) {
        this.uri = uri;
        this.fitType = fitType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FitUri)) {
            return false;
        }
        FitUri other = (FitUri) o;
        return uri.equals(other.uri) && fitType == other.fitType;
    }

    @Override
    public int hashCode() {
        return uri.hashCode() * 31 + (fitType == null ? 0 : fitType.hashCode());
    }

    @Override
    public String toString() {
        return uri + "#" + fitType;
    }

    public static class FitSize {
        private final int width;
        private final int height;

        public FitSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }
    }
}
