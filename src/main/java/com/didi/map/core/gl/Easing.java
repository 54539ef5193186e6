/*
 * Interpolates a value from start to end by the elapsed fraction currentTime/totalTime, with
 * quadratic and quartic ease-in and ease-out curves, and sets a memory tier in level once when the
 * class loads. A totalTime of zero makes the fraction infinite or NaN.
 */
package com.didi.map.core.gl;

import com.didi.hotpatch.Hack;

public class Easing {
    /**
     * controls by the memory:
     * 1: minimal
     * 2: maximal
     * 0: default
     */
    public static int level = 0;

    static {
        // The limits are 16 MiB and 64 MiB of maximum heap; anything between the two keeps the
        // default tier 0.
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory <= 16777216L) {
            level = 1;
        } else if (maxMemory >= 67108864L) {
            level = 2;
        } else {
            level = 0;
        }
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static double easeInQuad(double start, double end, long totalTime, long currentTime) {
        double tp = currentTime / (double) totalTime;
        return (end - start) * (tp * tp) + start;
    }

    public static double easeOutQuad(double start, double end, long totalTime, long currentTime) {
        // Shifting the fraction down by one mirrors the in-curve; at halfway tp is -0.5, so 1 -
        // 0.25 gives 75% of the distance.
        double tp = currentTime / (double) totalTime - 1;
        return (end - start) * (1 - tp * tp) + start;
    }

    public static double easeInQuart(double start, double end, long totalTime, long currentTime) {
        // Raising the fraction to the fourth power makes the start slower than the quadratic
        // version: at halfway 0.5^4 = 0.0625, so only 6.25% of the distance is covered.
        double tp = currentTime / (double) totalTime;
        double tp2 = tp * tp;
        double tp4 = tp2 * tp2;
        return (end - start) * tp4 + start;
    }

    public static double easeOutQuart(double start, double end, long totalTime, long currentTime) {
        double tp = currentTime / (double) totalTime - 1;
        double tp2 = tp * tp;
        double tp4 = tp2 * tp2;
        return (end - start) * (1 - tp4) + start;
    }
}
