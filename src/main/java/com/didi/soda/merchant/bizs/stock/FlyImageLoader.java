/*
 * Loads an image from a local file path into an ImageView through NovaImageLoader, turning the
 * path into a file Uri. Methods a and b do the same thing and ignore the width and height.
 */
package com.didi.soda.merchant.bizs.stock;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.didi.app.nova.foundation.imageloader.NovaImageLoader;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 从本地文件路径加载图片
 */
public class FlyImageLoader implements ImageLoader {
    @Override
    public void a(Activity activity, String imagePath, ImageView imageView, int width, int height) {
        NovaImageLoader.with(activity)
                .load(Uri.fromFile(new File(imagePath)))
                .into(imageView);
    }

    @Override
    public void b(Activity activity, String imagePath, ImageView imageView, int width, int height) {
        NovaImageLoader.with(activity)
                .load(Uri.fromFile(new File(imagePath)))
                .into(imageView);
    }
}
