/*
 * Describes a size as either a raw pixel count, an Android dimension resource id or an auto width,
 * and turns it into pixels on demand. Instances come only from the static factories and copy, and
 * toPixels reads the two flags to decide which stored field supplies the result.
 */
package rui.style;

import android.content.res.Resources;
import android.util.TypedValue;

import com.didi.hotpatch.Hack;

public class Dimension {
    private int value;
    private int unit;
    private int resId;
    private boolean isAuto;
    private boolean isResource;

    private Dimension(int value, int unit, int resId, boolean auto, boolean res) {
        this.value = value;
        this.unit = unit;
        this.resId = resId;
        this.isAuto = auto;
        this.isResource = res;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Only resId matters in this form, because toPixels checks isResource first and ignores value
     * and unit.
     */
    public static Dimension fromResource(int resId) {
        return new Dimension(0, 0, resId, false, true);
    }

    public static Dimension fromPixels(int px) {
        return new Dimension(px, 0, 0, false, false);
    }

    public static Dimension of(int px) {
        return fromPixels(px);
    }

    /**
     * toPixels passes a negative width through untouched, so -1 stays -1. A zero or positive width
     * is converted like a plain pixel count.
     */
    public static Dimension fromAuto(int width) {
        return new Dimension(width, 0, 0, true, false);
    }

    public Dimension copy() {
        return new Dimension(value, unit, resId, isAuto, isResource);
    }


    /**
     * Calculate dimension value from resource id or raw value
     */
    public static float toPixels(Dimension dimension, Resources res) {
        // A null dimension yields 0 without touching res, but every other branch needs a non-null
        // res.
        if (dimension == null) {
            return 0;
        } else if (dimension.isResource) {
            // getDimensionPixelOffset truncates to a whole pixel count, so a 10.6px resource
            // returns 10.
            return res.getDimensionPixelOffset(dimension.resId);
        } else if (dimension.isAuto && dimension.value < 0) {
            return dimension.value;
        } else {
            // Every factory stores unit 0, which equals TypedValue.COMPLEX_UNIT_PX, so
            // fromPixels(12) comes back as 12.0.
            return TypedValue.applyDimension(dimension.unit, dimension.value, res.getDisplayMetrics());
        }
    }

}
