package rui.provider;

import rui.RUIImage;

/**
 * Loads the image that an ImageLoadData describes into a RUIImage.
 */
public interface ImageLoadProvider {
    void loadImage(RUIImage view, RUIImage.ImageLoadData data);
}
