package com.didi.app.nova.skeleton.image;

/**
 * Hears how a picture load ended; true means the listener took care of showing the outcome.
 */
public interface ImageRequestListener {

    boolean onException(Exception e, boolean isFirstResource);

    boolean onResourceReady(boolean isFirstResource, boolean isMemoryCache);
}
