/*
 * Keeps one text log file per calendar day of app status lines, in a folder given by an injected
 * ILogStorage.ILogFolderPath or, failing that, "/AppStatus" on external storage. writeLog and
 * writeLogAt first call prepareWriter, which opens the RandomAccessFile for the date's day, and
 * then append an entry that starts with a line separator; writeLogAt first cuts off the file's
 * last line, so the new entry replaces it. readLog reads one day's file, and readLogs reads every
 * day file that overlaps a time range, found through filterLogFiles and getLogFiles. getLogFiles
 * also deletes files older than eight days. The writer, day, path and format fields are static and
 * are shared by every call.
 */
package com.didi.nova.monitor.applog;

import android.os.Environment;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.nova.monitor.ILogStorage;
import com.didi.nova.monitor.MonitorCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class AppStatusLog {

    private static final String TAG = AppStatusLog.class.getSimpleName();

    /**
     * dayFormat names each file and also parses the day back out of file names in getLogFiles, so
     * both uses depend on this one pattern; both formats use the default locale and time zone.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    /**
     * Open on the file for currentDay; it is null before the first successful open.
     */
    private static RandomAccessFile writer;
    private static String logFilePath;

    /**
     * Day string of the file the writer belongs to; prepareWriter compares it with each new date
     * to decide whether to switch files, and it is null until the first write.
     */
    private static String currentDay;
    /**
     * Full timestamp from the latest prepareWriter call; readLog only uses it in a debug message.
     */
    private static String currentDate;

    /**
     * Holds a non-empty folder from the provider once it is fetched; while it is null,
     * getLogFolderPath asks again on every call.
     */
    private static String cachedFolderPath = null;
    private static ILogStorage.ILogFolderPath logFolderPath;

    public AppStatusLog() {
        // hot patch hook, never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Appends log to today's file. The separator goes before the text, so a new file begins with
     * an empty line, which readLog skips. Failures are logged, not thrown.
     */
    public static void writeLog(String log){
        String day = prepareWriter(new Date());
        try {
            appendToFile(System.lineSeparator() + log,day);
        } catch (Exception e) {
            MonitorCenter.getDebugLoger().error("write file fail",e);
        }
    }

    /**
     * Replaces the last entry in the file for date's day (today when date is null) with log.
     * Example: a file holding "\nA\nB" is cut to "\nA", and then "\nC" is appended, giving
     * "\nA\nC".
     */
    public static void writeLogAt(String log,Date date) {
        if(date==null){
            date = new Date();
        }
        String day = prepareWriter(date);
        try {
            // The cut must come before the append; in the other order it would remove the entry
            // just written.
            truncateLastLine();
            appendToFile(System.lineSeparator() + log,day);
        } catch (Exception e) {
            MonitorCenter.getDebugLoger().error("sameLineWrite error: ", e);
        }
    }

    /**
     * Walks back from the last byte to the nearest '\n' and cuts the file at that byte, removing
     * the newline and everything after it. For "\nA\nB" (length 4): byte 3 is 'B', byte 2 is '\n',
     * so the length becomes 2. If there is no '\n', the loop stops at 0 and the file is emptied.
     */
    private static void truncateLastLine() throws IOException{
        if (writer == null) {
            MonitorCenter.getDebugLoger().info("randomAccessFile == null");
            return;
        }

        long len = writer.length();
        if (len == 0L) {
            return;
        }

        long pos = len;
        do {
            pos--;
            writer.seek(pos);
        } while (writer.readByte() != '\n' && pos > 0);

        writer.setLength(pos);
    }

    /**
     * Writes text at the end of the open file using the platform default charset. With no open
     * writer, nothing is written and only a debug message is logged.
     */
    private static void appendToFile(String text,String day) throws  IOException{
        if (writer == null) {
            MonitorCenter.getDebugLoger().debug("writeLog() called with: randomAccessFile == null");
            return;
        }

        // The seek is needed because truncateLastLine leaves the file pointer inside the file.
        writer.seek(writer.length());
        writer.write(text.getBytes());
    }

    /**
     * Returns the full timestamp of date. When date's day differs from the open file's day, the
     * writer is closed so that the matching file gets opened. The writer is also reopened when its
     * file has gone from disk, for example after cleanup in getLogFiles.
     */
    private static String prepareWriter(Date date) {
        currentDate = formatTime(date);
        String tempDay = dayFormat.format(date);
        // On the first call currentDay is null, so this branch always runs once and there is
        // nothing to close yet.
        if (!tempDay.equals(currentDay)) {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                writer = null;
            }
            currentDay = tempDay;
        }
        // The path is rebuilt on every call because the folder lookup can change until a provider
        // folder has been cached.
        logFilePath = buildLogPath(currentDay);

        if (writer == null) {
            MonitorCenter.getDebugLoger().info("initFileWriter() called with:randomAccessFile == null logFilePath = [" + logFilePath + "]");
            createFileWriter();
        } else {
            try {
                if (!new File(logFilePath).exists()) {
                    createFileWriter();
                }
            } catch (Exception e) {
                MonitorCenter.getDebugLoger().error("initFileWriter: ", e);

            }
        }
        return currentDate;
    }

    /**
     * Creates the parent folders and closes any writer still open. Mode "rw" creates the file if
     * it is missing. Failures are only logged at info level.
     */
    private static void createFileWriter() {
        try {
            new File(logFilePath).getParentFile().mkdirs();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writer = new RandomAccessFile(logFilePath, "rw");
        } catch (Exception e) {
            MonitorCenter.getDebugLoger().info("create file writer fail " + e.toString());
        }
    }

    ////////////////////////////////////// 读日志 ///////////////////////////////

    public static List<String> readLog(Date date) {
        // Returns the non-empty lines of the file for date's day (today when null), in file order.
        // A missing file gives an empty list. Creating the folder here is a side effect of
        // reading.
        BufferedReader reader = null;
        List<String> list = new ArrayList();
        if(date ==null){
            date = new Date();
        }
        String today = dayFormat.format(date);
        String readLogFilePath = buildLogPath(today);
        MonitorCenter.getDebugLoger().debug("initFileReader() called with: readLogFilePath = [" + readLogFilePath + "]");
        try {
            File file = new File(readLogFilePath);
            File dir = file.getParentFile();
            dir.mkdirs();
            if (dir.exists() && file.exists()) {
                FileReader fileReader = new FileReader(readLogFilePath);
                reader = new BufferedReader(fileReader);
            }
        } catch (IOException e) {
            MonitorCenter.getDebugLoger().error("create file writer fail", e);

        }
        MonitorCenter.getDebugLoger().debug("readLog() called with: date = [" + currentDate + "]");
        if (reader != null) {

            String line = null;
            try {
                line = reader.readLine();
                while (line != null) {
                    if (TextUtils.isEmpty(line)) {
                        line = reader.readLine();
                        continue;
                    }

                    // One-character lines are dropped as well as empty ones, so an entry written
                    // as "x" is never returned.
                    if (line.length() > 1) {
                        list.add(line);
                    }

                    line = reader.readLine();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        MonitorCenter.getDebugLoger().error("readLog: ", e);
                    }
                }
            }
        } else {
            MonitorCenter.getDebugLoger().debug("readLog() returned: mFileBufferedReader == null");
        }
        return list;
    }

    /**
     * The TreeMap keys are day starts in ascending order, so the result lists the days oldest
     * first. Each key turned back into a Date formats to the same day string that readLog uses.
     */
    public static List<String> readLogs(long startTime, long endTime) {
        TreeMap<Long, File> map = filterLogFiles(startTime, endTime);
        List<String> list = new ArrayList<>();
        Set<Long> set = map.keySet();
        for (Long timeMark : set) {
            Date date = new Date(timeMark);
            list.addAll(AppStatusLog.readLog(date));
        }
        return list;
    }

    /**
     * The file name is "AppStatusLog-" plus the day plus ".txt"; getLogFiles depends on this exact
     * shape when it parses names.
     */
    private static String buildLogPath(String day) {
        return getLogFolderPath() + "/AppStatusLog-" + day + ".txt";
    }

    /**
     * A non-empty folder from the provider is cached for good. An empty or missing one falls back
     * to the external storage folder and is looked up again next time, so setLogFolderPath only
     * takes effect until a non-empty folder has been cached.
     */
    private static String getLogFolderPath() {
        String path;
        if (cachedFolderPath == null) {
            if (logFolderPath != null) {
                cachedFolderPath = logFolderPath.getBamaiLogFolderPath();

            }
            if (TextUtils.isEmpty(cachedFolderPath)) {
                cachedFolderPath = null;
                path = Environment.getExternalStorageDirectory().toString() + "/AppStatus";
            } else {
                path = cachedFolderPath;
            }
        } else {
            path = cachedFolderPath;
        }
        return path;
    }

    /**
     * Keeps each day file whose span [timemark, timemark + one day] overlaps [startTime, endTime].
     * The four tests cover start inside the day, end inside the day, day start inside the range
     * and day end inside the range. Example: a day keyed T and a range T+2h..T+5h match on the
     * first test. Bounds are inclusive, so a range ending exactly at T also takes that day.
     */
    public static TreeMap<Long, File> filterLogFiles(long startTime, long endTime) {
        TreeMap<Long, File> targetFiles = new TreeMap<>();
        TreeMap<Long, File> logFiles = getLogFiles();
        Set<Long> keySet = logFiles.keySet();
        // 86,400,000 ms.
        long oneDay = 1000l * 60 * 60 * 24;
        for (Long timemark : keySet) {
            long endDay = timemark + oneDay;
            if ((startTime >= timemark && startTime <= endDay)
                    || (endTime >= timemark && endTime <= endDay)
                    || (timemark >= startTime && timemark <= endTime)
                    || (endDay >= startTime && endDay <= endTime)) {
                targetFiles.put(timemark, logFiles.get(timemark));
            }
        }
        return targetFiles;
    }

    /**
     * Maps each day file's day start in milliseconds to the file, and deletes day files that fall
     * outside the retention window. Names that don't parse are skipped. If the folder is missing,
     * listFiles returns null, the loop throws, and the catch logs the error and returns the empty
     * map.
     */
    public static TreeMap<Long, File> getLogFiles() {
        TreeMap<Long, File> files = new TreeMap<>();
        // 过滤日志文件
        String logDirPath = getLogFolderPath();
        if (!TextUtils.isEmpty(logDirPath)) {
            try {
                File logDir = new File(logDirPath);
                // files older than eight days are deleted
                long threshold = System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L;
                for (File file : logDir.listFiles()) {
                    String filename = file.getName();
                    // 把日志先过滤出来
                    if (filename.matches("AppStatusLog-.*\\.txt")) {
                        // Skips the "AppStatusLog" prefix plus its '-' and the four-character
                        // ".txt" suffix, so "AppStatusLog-X.txt" yields "X".
                        String dateStr = filename.substring("AppStatusLog".length() + 1, filename.length() - 4);
                        try {
                            Date dateToCompare = dayFormat.parse(dateStr);
                            long date = dateToCompare.getTime();
                            // A file is kept only if its day start is after now minus 691,200,000
                            // ms (eight days); a file whose day start equals the threshold is
                            // deleted.
                            if (date > threshold) {
                                files.put(date, file);
                            } else {
                                try {
                                    MonitorCenter.getDebugLoger().debug("getLogFiles() called delete Log File " + file);
                                    file.delete();
                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                MonitorCenter.getDebugLoger().error("getLogFiles()", ex);
            }
        }
        return files;
    }

    /**
     * Uses the shared timeFormat, giving year-month-day-hour-minute-second separated by dashes.
     */
    public static String formatTime(Date date) {
        return timeFormat.format(date);
    }

    /**
     * The provider is consulted only while no non-empty folder has been cached.
     */
    public static void setLogFolderPath(ILogStorage.ILogFolderPath path) {
        logFolderPath = path;
    }
}
