/*
 * Deletes old log files in two passes on each clean call. The first pass works by day: it removes
 * the files listed under each calendar date from the retention edge backwards, for as many periods
 * as passed since the last call. The second pass works by size: it keeps only the newest files of
 * the retained days that fit under a byte cap and deletes everything else in the log directory.
 * lastTime carries the previous call's time between calls.
 */
package com.didi.sdk.logging.file;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class LogCleaner {

    /**
     * 20 * 1024 * 1024 = 20971520 bytes; the next constant is 3 * 4 * 28 = 336 periods, the most
     * the first call sweeps back.
     */
    private static final long MAX_TOTAL_BYTES_DEFAULT = 20 * 1024 * 1024;
    private static final int MAX_DATE_OFFSET_ABS = 3 * 4 * 28;
    private int retainDays = 7;
    private long lastTime = -1L;
    private final RollingCalendar calendar = new RollingCalendar();
    private int cursor;
    private long maxTotalBytes = MAX_TOTAL_BYTES_DEFAULT;

    public LogCleaner() {
        setRetainDays(7);
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void clean(Date time) {
        long currTime = time.getTime();
        int countDays = countDays(currTime);
        lastTime = currTime;
        for (int i = 0; i < countDays; i++) {
            // Offsets run down from cursor: with retainDays 7 (cursor -8) and countDays 3, files
            // for offsets -8, -9 and -10 are deleted.
            deleteFor(time, cursor - i);
        }
        trimToLimit(time);
    }

    private int countDays(long currTime) {
        long days = 1L;
        // With no earlier call, the periods in a 64-day window set how far back to sweep, capped
        // at 336; later calls sweep the periods since the last call, at least one.
        if (lastTime == -1L) {
            long beginTime = currTime;
            // 64 days
            long endTime = beginTime + 64L * 24 * 60 * 60 * 1000;
            days = calendar.countPeriods(beginTime, endTime);

            if (days > MAX_DATE_OFFSET_ABS)
                days = MAX_DATE_OFFSET_ABS;

        } else {
            long beginTime = lastTime;
            long endTime = currTime;
            days = calendar.countPeriods(beginTime, endTime);
            if (days < 1)
                days = 1;
        }

        return (int) days;
    }

    private void deleteFor(Date time, int offset) {
        File[] files = listFiles(calendar.offsetDate(time, offset));
        if (files == null || files.length == 0)
            return;
        for (File file : files) {
            file.delete();
        }

    }

    private File[] listFiles(Date date) {
        return LogFileUtils.listLogFiles(LogFileUtils.getLogDir(), LogFileUtils.getLogFileRegex(date));
    }

    public void setRetainDays(int days) {
        retainDays = days;
        cursor = -days - 1;
    }

    public void trimToLimit(Date time) {
        int totalBytes = 0;
        Set<String> availableFiles = new HashSet<String>();
        for (int i = 0; i < retainDays; i++) {
            File[] files = listFiles(calendar.offsetDate(time, -i));
            if (files == null || files.length <= 0)
                continue;
            sortByModified(files);
            for (File file : files) {
                long length = file.length();
                // Uses >= so the kept total stays below maxTotalBytes; break only leaves this
                // day's files, so a smaller file from an older day can still be kept.
                if (totalBytes + length >= maxTotalBytes) {
                    break;
                }

                availableFiles.add(file.getName());
                totalBytes += length;
            }

        }

        File[] files = LogFileUtils.getLogDir().listFiles();
        // Returns when the directory holds no more entries than were kept; otherwise every entry
        // whose name was not kept is deleted, whatever its name.
        if (files == null || files.length <= availableFiles.size())
            return;
        for (File deleteFile : files) {
            if (!availableFiles.contains(deleteFile.getName())) {
                deleteFile.delete();
            }
        }

    }

    private void sortByModified(File[] files) {
        if (files == null)
            return;
        Arrays.sort(files, new Comparator<File>() {
            {
                // Never runs; keeps a reference to the hotpatch class.
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public int compare(File f1, File f2) {
                // Newest first: a later lastModified sorts earlier.
                long t1 = f1.lastModified();
                long t2 = f2.lastModified();
                if (t1 == t2) {
                    return 0;
                } else if (t2 < t1) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

    }
}
