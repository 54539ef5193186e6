/*
 * Builds the icon descriptors the native map asks for while drawing. Icons come from three places:
 * a bitmap decoded from a file path, a named icon fetched from the CityResolver, or a 33x1 strip
 * of one solid colour parsed from the icon name. Every descriptor gets the device density as its
 * scale and a centred anchor (0.5, 0.5). The static iconScale, set by initScale, resizes the
 * compass icons. Two single-permit semaphores are used: one guards the native init call made by
 * MapRenderer, and one makes CityResolver.loadIcon calls run one at a time.
 */
package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.map.common.utils.ScreenUtils;
import com.didi.map.core.CityResolver;
import com.didi.map.core.base.MapCore;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.util.NavLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class IconLoader {

    public static String STREET_CONFIG_FILE = "streetcfg.dat";
    public static String INDOOR_CONFIG_FILE = "indoor_config.dat";
    public static String CUSTOM_COLOR_LINE_HEAD = "CUSTOM_COLOR_LINE_HEAD";

    /**
     * Both scales stay 1F until initScale runs, and each is set at most once per process unless
     * its result is exactly 1F. For example, a 480 dpi screen gives iconScale = 320/480 ≈ 0.667
     * and sizeScale = 480/480 = 1.
     */
    private static float iconScale = 1F;
    private static float sizeScale = 1F;
    private MapCore renderer;
    private CityResolver bitmapSource;
    private HashMap<String, Bitmap> bitmapCache;
    private Context context;
    private MapConfig mapConfig;
    /**
     * Single permit, held by MapRenderer.initialize for the length of the native init call through
     * acquirePermit and releasePermit.
     */
    private Semaphore iconSemaphore = new Semaphore(1);
    /**
     * Single permit, so only one thread is inside bitmapSource.loadIcon at a time.
     */
    private Semaphore bitmapSemaphore = new Semaphore(1);

    public IconLoader(Context context, MapCore renderer, MapConfig mapConfig,
            CityResolver bitmapSource) {
        this.context = context;
        this.renderer = renderer;
        this.mapConfig = mapConfig;
        this.bitmapSource = bitmapSource;
        initScale(context);
        this.bitmapCache = new HashMap<String, Bitmap>();
    }


    /**
     * A 320 dpi screen yields iconScale 1F, so the check passes again on each call. The value
     * recomputes to the same 1F, and scaleBitmap then leaves bitmaps unchanged.
     */
    public static void initScale(Context context_p) {
        if (iconScale == 1F) {
            iconScale = 320F / context_p.getResources().getDisplayMetrics().densityDpi;
        }
        if (sizeScale == 1F) {
            sizeScale = 480F / context_p.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * Returns null when the file does not exist or decoding runs out of memory, so callers must
     * accept a null bitmap.
     */
    private Bitmap decodeBitmap(String filePath, Bitmap.Config config, boolean isApplyDensity) {
        Bitmap bitmap = null;
        File file = new File(filePath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            // With inDensity 320 and the screen's dpi as the target, BitmapFactory rescales while
            // decoding. For example, a 100 px wide image becomes 150 px on a 480 dpi screen.
            if (isApplyDensity) {
                options.inDensity = 320;
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            }
            try {
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError ex) {

            }
        }
        return bitmap;
    }

    /**
     * Decodes as RGB_565 without density scaling, so alpha is dropped. A descriptor is still
     * returned when the file is missing, with a null bitmap.
     */
    public MapJNICallback.IconImageInfo loadFileIcon(String name) {
        Bitmap bitmap = null;
        bitmap = decodeBitmap(name, Bitmap.Config.RGB_565, false);
        MapJNICallback.IconImageInfo target = new MapJNICallback.IconImageInfo();
        target.scale = ScreenUtils.getDensity(context);
        target.anchorPointX1 = 0.5F;
        target.anchorPointY1 = 0.5F;
        target.bitmap = bitmap;
        return target;
    }

    /**
     * If the thread is interrupted while waiting, the interrupt flag is restored and the method
     * returns without holding the permit.
     */
    public void acquirePermit() {
        try {
            iconSemaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns null only when no CityResolver was supplied. If the wait for the permit is
     * interrupted, loadIcon is skipped and the descriptor carries a null bitmap.
     */
    public MapJNICallback.IconImageInfo loadBitmapIcon(String name) {
        Bitmap bitmap = null;
        MapJNICallback.IconImageInfo target = null;
        if (bitmapSource != null) {
            try {
                bitmapSemaphore.acquire();
                try {
                    bitmap = bitmapSource.loadIcon(name);
                } finally {
                    bitmapSemaphore.release();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

            target = new MapJNICallback.IconImageInfo();
            target.scale = ScreenUtils.getDensity(context);
            target.anchorPointX1 = 0.5F;
            target.anchorPointY1 = 0.5F;
            // Only these two compass icons are resized by iconScale. All other named icons keep
            // the size loadIcon returned.
            if (name.equals("navi_location_compass_nav.png")
                    || name.equals("navi_location_compass.png")) {
                bitmap = scaleBitmap(bitmap);
            }
            target.bitmap = bitmap;
        }
        return target;
    }

    public void releasePermit() {
        iconSemaphore.release();
    }

    /**
     * The name must start with CUSTOM_COLOR_LINE_HEAD, followed by a signed decimal ARGB int. For
     * example, "CUSTOM_COLOR_LINE_HEAD-16776961" gives color -16776961. A non-numeric suffix makes
     * parseInt throw NumberFormatException.
     */
    public MapJNICallback.IconImageInfo loadCustomColorIcon(String name) {
        Bitmap bitmap = null;

        String colorTxt = name.substring(CUSTOM_COLOR_LINE_HEAD.length());
        // An empty suffix falls back to 0xFFFF0000. String.valueOf turns it into "-65536", which
        // parseInt reads back to the same int.
        if (colorTxt.length() <= 0) {
            colorTxt = String.valueOf(0xFFFF0000);
            NavLog.log("customBitmap", "curreColor: " + colorTxt);
        }
        int color = Integer.parseInt(colorTxt);
        int[] pixel = new int[33];

        for (int i = 0; i < pixel.length; i++) {
            pixel[i] = color;
        }
        // Builds a 33 px wide, 1 px high ARGB strip filled with that single colour.
        bitmap = Bitmap.createBitmap(pixel, 0, 33, 33, 1, Bitmap.Config.ARGB_8888);

        MapJNICallback.IconImageInfo target = new MapJNICallback.IconImageInfo();
        target.scale = ScreenUtils.getDensity(context);
        target.anchorPointX1 = 0.5F;
        target.anchorPointY1 = 0.5F;
        target.bitmap = bitmap;
        return target;
    }

    /**
     * Divides each dimension by iconScale and truncates. For example, a 48x48 icon with iconScale
     * 0.667 becomes 71x71 (48/0.667 ≈ 71.96). Null input, or a scale of 1F, returns the source
     * unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap source) {
        if (source != null && iconScale != 1F) {
            float w = source.getWidth();
            float h = source.getHeight();
            int newW = (int) (w / iconScale);
            int newH = (int) (h / iconScale);
            source = Bitmap.createScaledBitmap(source, newW, newH, true);
        }
        return source;
    }

}
