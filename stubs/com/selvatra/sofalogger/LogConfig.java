// Stand-in for sofalogger's com.selvatra.sofalogger.LogConfig: the switches LoggerFactory.init
// gets, the log directory and the log name (the latest message given, e.g. the signed-in phone).
package com.selvatra.sofalogger;

import android.text.TextUtils;

import java.io.File;

class LogConfig {

    private final boolean fileLog;
    private final boolean consoleLog;
    private final boolean encrypt;
    private final boolean deleteExpireFiles;
    private File logDir;
    private String logName = "sofa";
    private boolean logback;

    private LogConfig(boolean fileLog, boolean consoleLog, boolean encrypt, boolean deleteExpireFiles) {
        this.fileLog = fileLog;
        this.consoleLog = consoleLog;
        this.encrypt = encrypt;
        this.deleteExpireFiles = deleteExpireFiles;
    }

    static LogConfig create(boolean fileLog, boolean consoleLog, boolean encrypt, boolean deleteExpireFiles) {
        return new LogConfig(fileLog, consoleLog, encrypt, deleteExpireFiles);
    }

    void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    File getLogDir() {
        return logDir;
    }

    boolean isEnabled() {
        return fileLog || consoleLog;
    }

    boolean isLogback() {
        return logback;
    }

    String getLogName() {
        return logName;
    }

    /** A non-empty message becomes the log name. */
    void addMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            logName = message;
            logback = false;
        }
    }

    /** The older naming: a non-empty message names a "logback-" file. */
    void addMessageDeprecated(String message) {
        if (!TextUtils.isEmpty(message)) {
            logName = message;
            logback = true;
        }
    }
}
