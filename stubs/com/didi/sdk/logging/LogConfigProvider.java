// Stand-in for com.didi.sdk.logging.LogConfigProvider: keeps the log directory per mode and the
// log file-name pattern that the log uploader would read.
package com.didi.sdk.logging;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public final class LogConfigProvider {

    private static final Map<LoggerConfig.LogMode, File> logDirs = new EnumMap<>(LoggerConfig.LogMode.class);
    private static String fileNamePattern;

    private LogConfigProvider() {
    }

    public static synchronized void setLogDir(LoggerConfig.LogMode mode, File dir) {
        logDirs.put(mode, dir);
    }

    public static synchronized void setFileNamePattern(String pattern) {
        fileNamePattern = pattern;
    }
}
