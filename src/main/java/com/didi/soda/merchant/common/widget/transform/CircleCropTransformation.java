/*
 * Glide bitmap transformation that cuts the largest centered square out of an image and draws it
 * as a circle on a square ARGB_8888 bitmap. It takes that bitmap from Glide's pool when one is
 * available. transform delegates to circleCrop and ignores the requested output size.
 */
package com.didi.soda.merchant.common.widget.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.didi.hotpatch.Hack;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
        // Hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Centers the square: a 300x200 source gives length 200, x = 50 and y = 0.
        int length = Math.min(source.getWidth(), source.getHeight());
        final int x = ( source.getWidth() - length ) / 2;
        final int y = ( source.getHeight() - length ) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, length, length);
        Bitmap result = pool.get(length,length, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the square's pixels through a circle whose radius is half the side,
        // 100 for a 200 px square; anti-aliasing smooths the edge.
        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = length / 2f;
        canvas.drawCircle(r, r , r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap toTransform,
                               int outWidth,
                               int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        // The class name serves as Glide's cache key for this transformation, so every instance
        // counts as the same transformation.
        return getClass().getName();
    }
}
