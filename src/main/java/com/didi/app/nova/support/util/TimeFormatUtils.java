package com.didi.app.nova.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats timestamps and reads clock times ("HH:mm").
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Formats a time given in seconds.
     */
    public static String format(long seconds, String pattern) {
        return formatTime(seconds * 1000L, pattern);
    }

    /**
     * Formats a time given in milliseconds.
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Milliseconds from midnight to a clock time "HH:mm" (or "HH:mm:ss"); -1 when the text is no
     * clock time.
     */
    public static long parseTime(String clock) {
        if (clock == null) {
            return -1;
        }
        String[] parts = clock.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            long hours = Long.parseLong(parts[0].trim());
            long minutes = Long.parseLong(parts[1].trim());
            long secs = parts.length == 3 ? Long.parseLong(parts[2].trim()) : 0;
            return ((hours * 60 + minutes) * 60 + secs) * 1000L;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
