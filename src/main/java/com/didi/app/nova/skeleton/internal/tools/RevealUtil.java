/*
 * Draws debug labels over views. When DebugFlags.enabled is set, showTag adds a full-size,
 * slightly transparent TagFrame to the given parent. The frame outlines itself in a random opaque
 * color and writes the tag text in its middle. Before the frame is added, its background is
 * replaced by a BitmapDrawable, built from any existing background or from a blank 500x150 bitmap.
 */
package com.didi.app.nova.skeleton.internal.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.internal.DebugFlags;
import com.didi.hotpatch.Hack;

import java.util.Random;

public final class RevealUtil {

    private static final RevealUtil instance = new RevealUtil();
    /**
     * Shared by all calls and reseeded with the current time once, when the class loads.
     */
    private static final Random random = new Random();
    private final Paint paint = new Paint();

    static {
        random.setSeed(System.currentTimeMillis());
    }

    private RevealUtil() {
        paint.setTextSize(30f);
        paint.setColor(Color.RED);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private static int randomColor() {
        // nextInt(0x100) gives 0 to 255 for each channel, and alpha 0xff keeps the color fully
        // opaque.
        return Color.argb(0xff, random.nextInt(0x100), random.nextInt(0x100), random.nextInt(0x100));
    }

    public static boolean isEnabled() {
        return DebugFlags.enabled;
    }

    public static void showTag(String tag, ViewGroup parent) {
        if (isEnabled()) {
            // A null or empty tag adds nothing; parent is dereferenced only past this check.
            if (tag != null && !tag.isEmpty()) {
                final Context context = parent.getContext();
                final TagFrame tagFrame = new TagFrame(context, randomColor(), tag);
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );
                tagFrame.setLayoutParams(layoutParams);
                Bitmap bitmap;
                final Drawable background = tagFrame.getBackground();
                if (background != null) {
                    bitmap = drawableToBitmap(background);
                } else {
                    bitmap = Bitmap.createBitmap(500, 150, Bitmap.Config.ARGB_8888);
                }
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                bitmapDrawable.setGravity(Gravity.CENTER);
                // Setting a background also lets the FrameLayout draw itself, which is what makes
                // TagFrame.onDraw run for the outline and the text.
                tagFrame.setBackground(bitmapDrawable);
                tagFrame.setAlpha(0.9f);
                parent.addView(tagFrame);
            }
        }
    }

    /**
     * Reuses a BitmapDrawable's own bitmap when it has one; otherwise renders the drawable into a
     * new ARGB_8888 bitmap at its intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // A drawable may report a size of 0x0, so fall back to a fixed size in that case.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(500, 150, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    static class TagFrame extends FrameLayout {

        /**
         * The static paints are shared by every TagFrame, so onDraw resets color and style on each
         * pass instead of relying on earlier state.
         */
        private static Paint paint;
        private static TextPaint textPaint;
        private String text = null;
        private int color;

        /**
         * Leaves text null and color 0; showTag uses only the three-argument constructor.
         */
        public TagFrame(Context context) {
            super(context);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public TagFrame(Context context, int color, String text) {
            super(context);
            this.color = color;
            this.text = text;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (paint == null) {
                paint = new Paint();
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            // The 5 px stroke straddles a rectangle inset by 5 px, so it stays inside the view; a
            // 500x150 frame gets the rectangle from 5,5 to 495,145.
            canvas.drawRect(5, 5, getWidth() - 5, getHeight() - 5, paint);

            if (textPaint == null) {
                textPaint = new TextPaint();
            }
            textPaint.setTextSize(30f);
            textPaint.setColor(color);

            // Centers the text horizontally: a 500 px wide frame and 120 px of text give x = 190.
            // The y value is the baseline, so the text sits just above the vertical middle.
            float offsetWidth = (getWidth() - textPaint.measureText(text)) / 2;
            float offsetHeight = getHeight() / 2f;
            canvas.drawText(text, offsetWidth, offsetHeight, textPaint);
        }
    }
}
