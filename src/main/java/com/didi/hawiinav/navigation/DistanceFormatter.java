/*
 * Turns a distance in meters into a short label: nothing up to 25 m, whole meters below 1000, and
 * kilometres with at most one decimal from 1000 up.
 */
package com.didi.hawiinav.navigation;

import java.util.Locale;

public class DistanceFormatter {
    public static final int METER_UNIT_THRESHOLD = 1000;

    public static final int MIN_METER_THRESHOLD = 25;

    public static final String METER_UNIT = "米";

    public static final String KILOMETER_UNIT = "公里";

    public static String formatDistance(int distanceMeter) {
        String text = "";
        if (distanceMeter <= MIN_METER_THRESHOLD) {
            return text;

        } else if (distanceMeter < METER_UNIT_THRESHOLD) {
            text += distanceMeter + METER_UNIT;

        } else {
            // Locale.US keeps '.' as the decimal point so the ".0" check below works; for example
            // 1500 gives "1.5公里" and 2000 gives "2.0", trimmed to "2公里".
            String distanceText = String.format(Locale.US, "%.1f", distanceMeter / 1000.0);
            if (distanceText.endsWith(".0")) {
                distanceText = distanceText.substring(0, distanceText.length() - 2);
            }
            text += distanceText + KILOMETER_UNIT;
        }
        return text;
    }

}
