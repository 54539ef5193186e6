/*
 * Decides when the active log file rolls over and which path to write next. A new day starts a new
 * file at index 0 once the time passes the next rollover point, and a file larger than maxFileSize
 * moves writing to the next index. The constructor resumes from the highest index found among
 * today's files. currentDate, inherited from LogFileManager, is shared by isTriggeringEvent,
 * getFileName and cleanup, so a rollover changes the path returned and the date cleaned from.
 */
package com.didi.sdk.logging.file;

import com.didi.hotpatch.Hack;

import java.io.File;

public class TimeAndSizeTriggeringPolicy extends LogFileManager {

    /**
     * -1 means the system clock is used; a non-negative value pins getCurrentTime to that instant.
     */
    private long fixedTime = -1;
    private long nextRolloverTime = 0;
    private Sampler triggerStrategy = new AdaptiveSampler();
    /**
     * 1048576 = 1024 × 1024 bytes.
     */
    private long maxFileSize = 1048576L; // 1 MB
    private int fileIndex = 0;

    private final RollingCalendar rollingCalendar;
    private final LogCleaner cleaner;

    public TimeAndSizeTriggeringPolicy() {
        currentDate.setTime(getCurrentTime());
        String regex = LogFileUtils.getLogFileRegex(currentDate);
        // Writing continues at the highest index already on disk, not at 0.
        initFileIndex(regex);

        this.rollingCalendar = new RollingCalendar();
        this.cleaner = new LogCleaner();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean isTriggeringEvent(File activeFile) {
        boolean triggerEvent = true;
        long now = getCurrentTime();

        // The first call only computes the rollover point and still reports a trigger.
        if (nextRolloverTime == 0) {
            updateRolloverTime();
        } else if (now > nextRolloverTime) {
            fileIndex = 0;
            // 更新 currentDate
            setCurrentDate(now);
            updateRolloverTime();
        } else if (triggerStrategy.shouldSample(now)) {
            triggerEvent = false;
        } else if (activeFile.length() > maxFileSize) {
            fileIndex++;
        } else {
            triggerEvent = false;
        }
        return triggerEvent;
    }

    @Override
    public void cleanup() {
        if (cleaner != null) {
            cleaner.clean(currentDate);
        }
    }

    @Override
    public String getFileName() {
        return LogFileUtils.getLogFilePath(currentDate, fileIndex);
    }

    /**
     * 获取当前时间
     */
    public long getCurrentTime() {
        return fixedTime >= 0 ? fixedTime : System.currentTimeMillis();
    }

    private void updateRolloverTime() {
        nextRolloverTime = rollingCalendar.nextRollover(currentDate);
    }

    private void initFileIndex(String regex) {
        File logDir = LogFileUtils.getLogDir();
        File[] oldFiles = LogFileUtils.listLogFiles(logDir, regex);
        if (oldFiles != null && oldFiles.length != 0) {
            fileIndex = LogFileUtils.findMaxIndex(oldFiles, regex);
        } else {
            fileIndex = 0;
        }
    }

}
