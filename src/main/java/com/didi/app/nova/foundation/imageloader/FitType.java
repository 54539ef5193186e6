package com.didi.app.nova.foundation.imageloader;

/**
 * How a remote image is sized for its view: FIT_None loads the original, FIT_4_3 picks a 4:3
 * server variant, FIT_Default a square one (see DiFitUriLoader).
 */
public enum FitType {
    FIT_None,
    FIT_4_3,
    FIT_Default
}
