package com.didi.app.nova.foundation.imageloader.internal;

import android.net.Uri;

/**
 * A remote image in a resized variant, with the original address to fall back on. Two SodaUrls
 * are equal when they name the same variant.
 */
public class SodaUrl {

    public final Uri originUri;
    public final Uri fitUri;

    public SodaUrl(Uri originUri, Uri fitUri) {
        this.originUri = originUri;
        this.fitUri = fitUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SodaUrl && fitUri.equals(((SodaUrl) o).fitUri) && originUri.equals(((SodaUrl) o).originUri);
    }

    @Override
    public int hashCode() {
        return fitUri.hashCode();
    }

    @Override
    public String toString() {
        return fitUri.toString();
    }
}
