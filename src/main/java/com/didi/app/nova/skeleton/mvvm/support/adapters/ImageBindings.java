package com.didi.app.nova.skeleton.mvvm.support.adapters;

/**
 * Has no members; its image listener adapter is ImageBindings$1.
 */
public final class ImageBindings {
}
