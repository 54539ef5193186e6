/*
 * Image-picker loader that displays a local file path in an ImageView through the app's
 * ImageEngine, bound to the given activity.
 */
package com.didi.soda.merchant.common.support;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.didi.app.nova.skeleton.image.ImageEngine;
import com.didi.hotpatch.Hack;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class FlyImageLoader implements ImageLoader {
    public FlyImageLoader() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        // Methods a and b load the same way, and the width and height arguments play no part in
        // the request.
        ImageEngine.with(activity)
            .load(Uri.fromFile(new File(path)))
            .into(imageView);
    }

    @Override
    public void b(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageEngine.with(activity)
            .load(Uri.fromFile(new File(path)))
            .into(imageView);
    }
}
