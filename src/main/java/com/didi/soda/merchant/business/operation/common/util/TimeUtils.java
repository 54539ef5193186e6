/*
 * Converts between second-based timestamps and day-level date strings. Both directions use one
 * shared SimpleDateFormat in the default time zone, so a round trip drops the time of day.
 */
package com.didi.soda.merchant.business.operation.common.util;

import com.didi.hotpatch.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {
    // Seconds from the start of a day to its last second
    public static int LAST_SECOND_OF_DAY = 86399;
    /**
     * Year, month and day with the Chinese unit characters between them; no hour field, so parsing
     * yields midnight.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static String formatTimestamp(long timestampInSeconds) {
        // Seconds become milliseconds, e.g. 86400 becomes 86400000; the multiplication is done in
        // long, so it does not overflow int.
        return dateFormat.format(Long.valueOf(1000 * timestampInSeconds));
    }

    public static long parseTimestamp(String timeStr) {
        try {
            // Returns the seconds at the start of that day. Adding LAST_SECOND_OF_DAY gives that
            // day's last second, 86399 seconds later.
            return dateFormat.parse(timeStr).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string yields 0 rather than an exception, so callers cannot tell it
            // apart from the epoch.
            return 0;
        }
    }
}
