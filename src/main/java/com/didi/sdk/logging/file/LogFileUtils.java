/*
 * Builds the directory, file names and name patterns for daily log files, finds existing files and
 * their indexes, and answers small questions about the network and the current thread. A file name
 * is a fixed prefix, the yyyy-MM-dd date, an index and ".log". getLogFileName writes names in that
 * form, and getLogFileRegex builds a pattern whose group 1 captures the index. listLogFiles,
 * findMaxIndex and parseIndex use that pattern to recover the highest index already written for a
 * day. The other log mode takes its pattern from LogConfigProvider and fills in the date and phone
 * placeholders. Every method is static; the two formatters are the only shared state.
 */
package com.didi.sdk.logging.file;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.LogConfigProvider;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.file.catchlog.AppContextUtil;
import com.didichuxing.foundation.util.ProcessUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFileUtils {

    /**
     * Both getLogFileName and the normal-mode regex use this formatter, so the names written and
     * the names matched use the same date format.
     */
    private static final DateFormatter dateFormat = new DateFormatter("yyyy-MM-dd");
    private static final DateFormatter compactDateFormat = new DateFormatter("yyyyMMdd");

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 根据日期与文件序号取当前的日志文件路径用于直接写入
     */
    public static String getLogFilePath(Date date, int index) {
        // For example, index 3 gives <log dir>/<prefix><yyyy-MM-dd>3.log, with the date taken from
        // the given Date.
        return getLogDir().getAbsolutePath() + "/" + getLogFileName(date, index);
    }

    public static File getLogDir() {
        // The package part of the process name is the directory name. A process named
        // <package>:<suffix> writes to its own /data/data/<package>/files/log/<suffix>/.
        String processName = ProcessUtil.getProcessName();
        // A null process name takes the no-colon branch.
        int colon = processName == null ? -1 : processName.indexOf(':');
        // For example, process "pkg:push" gives <data>/data/pkg/files/log/push/, and process "pkg"
        // gives <data>/data/pkg/files/log/.
        String path = colon < 0 ? getAppFilesDir(processName) + "/log/"
                : getAppFilesDir(processName.substring(0, colon)) + "/log/"
                + processName.substring(colon + 1) + "/";
        File file = new File(path);
        if (!file.exists()) {
            // Parent directories are created as well when they are missing.
            file.mkdirs();
        }
        return file;
    }

    public static String getLogFileRegex(Date date) {
        return getLogFileRegexForMode(date, LoggerConfig.LogMode.MODE_NORMAL);
    }

    public static String getLogFileRegexForMode(Date date, LoggerConfig.LogMode mode) {


        String regex;
        if (mode == LoggerConfig.LogMode.MODE_NORMAL) {
            // Group 1 captures one to three digits, which parseIndex reads as the file index, so
            // an index of 1000 or more is not matched.
            regex = "logback-" + dateFormat.format(date.getTime())
                    + "(\\d{1,3})" + ".log";
        } else {
            // The configured pattern is returned as it is when it is null or empty.
            regex = LogConfigProvider.getPattern();

            if (!TextUtils.isEmpty(regex)) {
                // \S* is greedy, so one match runs from a "yyyy" to the last "dd" reachable in the
                // same run of non-space text. For "log_yyyyMMdd_phoneNum", the match is
                // "yyyyMMdd".
                String patternY = "yyyy\\S*MM\\S*dd";

                Pattern r = Pattern.compile(patternY);
                Matcher m = r.matcher(regex);

                while (m.find()) {
                    String group = m.group();
                    // The matched text is used as the DateFormatter pattern, and every occurrence
                    // of it is replaced by the formatted date. The matcher keeps scanning the
                    // unchanged original string.
                    DateFormatter formatterTime = new DateFormatter(group);
                    regex = regex.replace(group, formatterTime.format(date.getTime()));
                }

                if (regex.contains("phoneNum")) {

                    String phoneNumber = AppContextUtil.getPhone();

                    // 转义开头的 '+'，使其在正则中按字面匹配
                    if (phoneNumber.startsWith("+")) {
                        phoneNumber = "\\" + phoneNumber;
                    }

                    regex = regex.replace("phoneNum", phoneNumber);
                }

            }


        }

        return regex;
    }


    /**
     * Must produce names that the normal-mode pattern from getLogFileRegexForMode matches, or
     * index recovery finds no files.
     */
    public static String getLogFileName(Date date, int fileIndex) {
        return "logback-"
                + dateFormat.format(date.getTime())
                + fileIndex
                + ".log";
    }

    private static String getAppFilesDir(String pkgName) {
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + pkgName + "/files";
    }

    public static File getAppDataDir(String pkgName) {
        File rootDir = Environment.getDataDirectory();
        // The result is <data>/data/<pkgName>, one level above the files directory used by
        // getLogDir.
        return new File(rootDir.getAbsolutePath(), "/data/" + pkgName);
    }

    public static File[] listLogFiles(File dir, final String stemRegex) {
        // A null directory, a missing path or a plain file all give an empty array instead of an
        // error.
        if (dir == null) {
            return new File[0];
        }

        if (!dir.exists() || !dir.isDirectory()) {
            return new File[0];
        }

        return dir.listFiles(new FilenameFilter() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public boolean accept(File dir, String name) {
                // String.matches requires the whole file name to match, not just a part of it.
                return name.matches(stemRegex);
            }
        });
    }

    public static int findMaxIndex(File[] files, String regex) {
        // An empty array returns Integer.MIN_VALUE. A file that does not match makes parseIndex
        // throw.
        int maxIndex = Integer.MIN_VALUE;
        for (File file : files) {
            int index = parseIndex(file, regex);
            maxIndex = maxIndex < index ? index : maxIndex;
        }
        return maxIndex;
    }

    public static int parseIndex(File file, String regex) {
        // The pattern is compiled again on each call. Group 1 must capture digits, or the Integer
        // conversion throws NumberFormatException.
        Pattern pattern = Pattern.compile(regex);
        String fileName = file.getName();
        Matcher matcher = pattern.matcher(fileName);
        if (!matcher.matches()) {
            throw new IllegalStateException("The regex [" + regex + "] should match [" + fileName + "]");
        }
        String numStr = matcher.group(1);
        return new Integer(numStr);
    }


    public static boolean isNetworkConnected(Application app) {
        ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Only an active network that reports itself connected counts; a network that is still
            // connecting does not.
            if (info != null && info.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    public static String getNetworkType(Application app) {
        ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        String netType = "NONE";
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // The type name is upper-cased, for example "WIFI" or "MOBILE". "NONE" means no
                // connected network.
                netType = info.getTypeName().toUpperCase();
            }
        }
        return netType;
    }


    public static boolean isMainThread() {
        // A thread without a Looper gets null here, so the result is false for it.
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
