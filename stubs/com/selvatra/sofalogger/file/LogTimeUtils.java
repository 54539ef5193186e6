// Stand-in for sofalogger's com.selvatra.sofalogger.file.LogTimeUtils: the date formats the log
// files use: days as yyyy-MM-dd, file stamps as yyyy-MM-dd-HH, line stamps to the millisecond.
package com.selvatra.sofalogger.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogTimeUtils {

    private LogTimeUtils() {
    }

    public static String today() {
        return format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }

    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US).format(new Date());
    }
}
