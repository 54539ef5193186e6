package com.didi.map.google;

import com.google.android.gms.maps.model.LatLng;

public class AngleUtils {
    /** 角度标准化 */
    public static float normalizeAngleDiff(float target, float reference) {
        // Gives a difference in [-180, 180] only when the raw difference lies within (-540, 540).
        // Target 350 and reference 10 give 340, which becomes -20.
        float result = target - reference;
        if (result < -180) {
            result += 360F;
        }
        if (result > 180) {
            result -= 360F;
        }

        return result;
    }

    /**
     * Shifts reference up one turn when target is more than 180 above it, and down one turn when
     * it is more than 180 below. Target 350 and reference 10 return 370.
     */
    public static float unwrapAngle(float target, float reference) {
        if (target - reference > 180F) {
            return reference + 360F;
        } else if (target - reference < -180F) {
            return reference - 360F;
        } else {
            return reference;
        }
    }

    /** 计算两点之间轴承 */
    public static float bearing(LatLng from, LatLng to) {
        if (from == null || to == null) return 0f;

        // Planar formula on raw degree differences; null inputs give 0.
        final double atan2 = Math.atan2((double) to.latitude - from.latitude,
                (double) to.longitude - from.longitude);
        // Converts the math angle from east into a clockwise angle from north. North gives 0, east
        // 90, and west gives -90, so the range is (-90, 270].
        final float degree = (float) (90 - atan2 / Math.PI * 180);

        return degree;

    }
}
