/*
 * Gives logging settings to LoggerManager, which loads the first registered subclass through
 * ServiceManager. Subclasses must supply the log directory and file prefix. The defaults turn
 * logging and file logging on and debug and upload off.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;

import java.io.File;

public abstract class LogConfig {

    public LogConfig() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isFileLogEnabled() {
        return true;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isUploadEnabled() {
        return false;
    }

    public abstract File getLogDir();

    public String getFileNamePattern() {
        // LoggerManager.initialize passes this pattern unchanged to
        // LogConfigProvider.setFileNamePattern.
        return "\\S+(yyyy-MM-dd|yyyyMMdd)\\S*.txt$";
    }

    public abstract String getLogPrefix();
}
