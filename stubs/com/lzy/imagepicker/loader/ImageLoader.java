/*
 * Stand-in for the lzy image picker's ImageLoader (no registry serves the library): how the picker
 * draws a picked file, as a thumbnail (a) and as a preview (b). Its one implementer in the app
 * (FlyImageLoader) names both by these short names.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void a(Activity activity, String path, ImageView imageView, int width, int height);

    void b(Activity activity, String path, ImageView imageView, int width, int height);
}
