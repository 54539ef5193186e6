/*
 * Lazily sets up the sofalogger backend from the first LogConfig that ServiceManager finds.
 * initialize reads each setting through a caching getter, calls LoggerFactory.init, then registers
 * the upload directory and file-name pattern with LogConfigProvider. The initialized flag is
 * raised before setup and cleared on any exception, so a later call can retry. isInitialized also
 * requires LoggerFactory to return a logger, so the flag alone is not enough.
 */
package com.didi.app.nova.foundation.logging;

import android.support.annotation.RestrictTo;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.LogConfigProvider;
import com.didi.sdk.logging.LoggerConfig;
import com.didichuxing.foundation.spi.ServiceManager;
import com.selvatra.sofalogger.LoggerFactory;
import com.selvatra.sofalogger.biz.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The logger manager.
 */
public final class LoggerManager {

    /**
     * Cached once found, and while no implementation is registered, each getConfig call repeats
     * the ServiceManager lookup.
     */
    private static LogConfig logConfig;
    /**
     * Caches whatever LoggerFactory returns, so a null result is requested again on the next call.
     */
    private static Logger sofaLogger;

    /**
     * Null in any of these means the value is not read yet or the read threw, and the next getter
     * call asks the config again.
     */
    private static Boolean cachedFileLogEnabled;
    private static Boolean cachedEnabled;
    private static Boolean cachedDebugMode;
    private static Boolean cachedUploadEnabled;
    private static String cachedLogPrefix;
    private static File cachedLogDir;

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private LoggerManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    static boolean isConfigAvailable() {
        return !isConfigMissing();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static LogConfig getConfig() {
        // Only isConfigMissing wraps this in the class lock, and a direct call to this public
        // method runs unsynchronized.
        if (logConfig == null) {
            // Use the first registered LogConfig implementation
            Iterator iterator = ServiceManager.load(LogConfig.class).iterator();
            if (iterator.hasNext()) {
                logConfig = (LogConfig) iterator.next();
            }
        }
        return logConfig;
    }

    private static boolean isConfigMissing() {
        synchronized (LoggerManager.class) {
            return getConfig() == null;
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    static boolean isInitialized() {
        // If the flag is set but LoggerFactory has no logger yet, this still reports false.
        return initialized.get() && LoggerFactory.getLogger() != null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    static void initialize() {
        // Returns early when already set up, or when no LogConfig exists, so logConfig is non-null
        // below.
        if (isInitialized() || isConfigMissing()) return;

        initialized.set(true);
        try {
            LoggerFactory.init(getFileLogEnabled(), getEnabled(), getDebugMode(),
                    getUploadEnabled(), getLogPrefix(), getLogDir());
            // Reads the directory and pattern from logConfig directly, so getLogDir on the config
            // runs again beyond the cached value.
            LogConfigProvider.setLogDir(LoggerConfig.LogMode.MODE_UPLOAD, logConfig.getLogDir());
            LogConfigProvider.setFileNamePattern(logConfig.getFileNamePattern());
        } catch (Exception e) {
            initialized.set(false);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    static Logger getSofaLogger() {
        if (sofaLogger == null) {
            sofaLogger = LoggerFactory.getLogger();
        }
        return sofaLogger;
    }

    private static Boolean getFileLogEnabled() {
        if (cachedFileLogEnabled == null) {
            try {
                cachedFileLogEnabled = getConfig().isFileLogEnabled();
            } catch (Exception e) {
                cachedFileLogEnabled = null;
            }
        }
        return cachedFileLogEnabled;
    }

    private static Boolean getEnabled() {
        if (cachedEnabled == null) {
            try {
                cachedEnabled = getConfig().isEnabled();
            } catch (Exception e) {
                cachedEnabled = null;
            }
        }
        return cachedEnabled;
    }

    private static Boolean getDebugMode() {
        if (cachedDebugMode == null) {
            try {
                cachedDebugMode = getConfig().isDebugMode();
            } catch (Exception e) {
                cachedDebugMode = null;
            }
        }
        return cachedDebugMode;
    }

    private static Boolean getUploadEnabled() {
        if (cachedUploadEnabled == null) {
            try {
                cachedUploadEnabled = getConfig().isUploadEnabled();
            } catch (Exception e) {
                cachedUploadEnabled = null;
            }
        }
        return cachedUploadEnabled;
    }

    private static String getLogPrefix() {
        if (cachedLogPrefix == null) {
            try {
                cachedLogPrefix = getConfig().getLogPrefix();
            } catch (Exception e) {
                cachedLogPrefix = null;
            }
        }
        return cachedLogPrefix;
    }

    private static File getLogDir() {
        if (cachedLogDir == null) {
            try {
                cachedLogDir = getConfig().getLogDir();
            } catch (Exception e) {
                cachedLogDir = null;
            }
        }
        return cachedLogDir;
    }


    /**
     * Passes the tag straight to LoggerFactory.logMessage without checking whether initialize has
     * run.
     */
    public static void setTag(String tag) {
        LoggerFactory.logMessage(tag);
    }
}
