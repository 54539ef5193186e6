// Stand-in for sofalogger's com.selvatra.sofalogger.file.LogDate: a log file's year and its day
// count (month * 30 + day), as the retention policies compute them.
package com.selvatra.sofalogger.file;

public final class LogDate {

    private final int year;
    private final int days;

    private LogDate(int year, int days) {
        this.year = year;
        this.days = days;
    }

    public static LogDate of(int year, int days) {
        return new LogDate(year, days);
    }

    public int getYear() {
        return year;
    }

    public int getDays() {
        return days;
    }
}
