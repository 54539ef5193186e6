/*
 * Derives bitmap scale factors from display density and resizes bitmaps by them; separately
 * forwards parameter events through a_2.a. initScale must run first for the scale methods to have
 * any effect, since both factors start at 1 and a factor of 1 leaves bitmaps untouched.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.graphics.Bitmap;

import com.didichuxing.omega.sdk.a_2;

import java.util.HashMap;

public class ScreenScaler {

    private static float sScaleX = 1.0f;

    private static float sScaleY = 1.0f;

    public static void initScale(Context ctx) {
        // A factor is computed only while it still equals 1. Example: densityDpi 640 gives sScaleX
        // 0.5 and sScaleY 0.75, so a 100x50 bitmap becomes 200x100 through scaleBitmapX and 133x66
        // through scaleBitmapY after truncation.
        if (sScaleX == 1) {
            sScaleX = 320.0f / ctx.getResources().getDisplayMetrics().densityDpi;
        }

        if (sScaleY == 1) {
            sScaleY = 480.0f / ctx.getResources().getDisplayMetrics().densityDpi;
        }
    }

    public static Bitmap scaleBitmapX(Bitmap src) {
        if ((src != null) && (sScaleX != 1.0f) && src.getWidth() > 0 && src.getHeight() > 0) {
            float width = src.getWidth() * 1.0f;
            float height = src.getHeight() * 1.0f;
            src = Bitmap.createScaledBitmap(src, (int)(width / sScaleX), (int)(height / sScaleX), true);
        }

        return src;
    }

    public static Bitmap scaleBitmapY(Bitmap src) {
        if ((src != null) && (sScaleY != 1.0f)) {
            float width = src.getWidth() * 1.0f;
            float height = src.getHeight() * 1.0f;
            src = Bitmap.createScaledBitmap(src, (int)(width / sScaleY), (int)(height / sScaleY), true);
        }

        return src;
    }

    public static void reportEvent(String event, String map_name, String map_detail) {
        if (null == event) {
            event = "HAWII_PARAMS_OP";
        }

        // After the default above event cannot be null, so only a missing map_name stops the
        // report.
        if (event == null || map_name == null) {
            return;
        }

        try {
            HashMap<String, Object> params = new HashMap<>();
            if (map_name != null) {
                params.put("map_name", map_name);
            }
            if (map_detail != null) {
                params.put("map_detail", map_detail);
            }
            params.put("platform", "Android");
            a_2.a(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

}
