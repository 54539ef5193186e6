/*
 * Logs by level to a file. A call is dropped unless its level number is at least the threshold
 * from LoggerBinder. Otherwise it becomes a LongLog (text with optional format arguments) or a
 * MapLog (event name plus key-value data) and goes to the shared FileLoggerExecutor, which writes
 * it on its own thread. Thread name and timestamp are taken at the call, not at write time.
 */
package com.didi.sdk.logging.file;

import android.text.TextUtils;
import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.file.log.LongLog;
import com.didi.sdk.logging.file.log.MapLog;
import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Date;
import java.util.Map;

public class FileLogger2 extends AbstractLogger {

    public FileLogger2(String name) {
        super(name);
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void info(String msg, Throwable t) {
        logMessage(Level.INFO, withThrowable(msg, t));
    }

    @Override
    public void warn(String msg, Throwable t) {
        logMessage(Level.WARN, withThrowable(msg, t));
    }

    /**
     * A null throwable returns msg unchanged; otherwise the stack trace follows on a new line, and
     * a null msg becomes an empty prefix, so (null, e) gives a newline then the trace.
     */
    private static String withThrowable(String msg, Throwable t) {
        if (t == null) {
            return msg;
        }
        return (msg == null ? "" : msg) + "\n" + Log.getStackTraceString(t);
    }

    @Override
    public void trace(String message, Object... objects) {
        logWithArgs(Level.TRACE, message, objects);
    }

    @Override
    public void debug(String message, Object... objects) {
        logWithArgs(Level.DEBUG, message, objects);
    }

    @Override
    public void info(String message, Object... objects) {
        logWithArgs(Level.INFO, message, objects);
    }

    @Override
    public void warn(String message, Object... objects) {
        logWithArgs(Level.WARN, message, objects);
    }

    @Override
    public void error(String message, Object... objects) {
        logWithArgs(Level.ERROR, message, objects);
    }

    @Override
    public void debugEvent(String eventName, Map<?, ?> data) {
        logMap(Level.DEBUG, eventName, data);
    }

    @Override
    public void infoEvent(String eventName, Map<?, ?> data) {
        logMap(Level.INFO, eventName, data);
    }

    @Override
    public void errorEvent(String eventName, Map<?, ?> data) {
        logMap(Level.ERROR, eventName, data);
    }

    @Override
    public void debugEventArgs(String message, Object... args) {
        // Arguments are turned into a map by toMap and logged as a DEBUG event named by message.
        logMap(Level.DEBUG, message, toMap(args));
    }

    private void logWithArgs(Level level, String message, Object... args) {
        // TextUtils.isEmpty is true for null and empty, so such messages are never logged, even
        // with arguments; the threshold is read on every call, so a level change applies at once.
        if (!TextUtils.isEmpty(message) && level.level >= LoggerBinder.getInstance().getLevel().level) {
            LongLog logRecord = new LongLog.Builder(level,
                    new Date(),
                    getName(),
                    Thread.currentThread().getName(),
                    this).msg(message).args(args).build();
            FileLoggerExecutor.getInstance().log(logRecord);
        }
    }

    private void logMessage(Level level, String message) {
        if (!TextUtils.isEmpty(message) && level.level >= LoggerBinder.getInstance().getLevel().level) {
            LongLog logRecord = new LongLog.Builder(level,
                    new Date(),
                    getName(),
                    Thread.currentThread().getName(),
                    this).msg(message).build();
            FileLoggerExecutor.getInstance().log(logRecord);
        }
    }

    private void logMap(Level level, String message, Map<?, ?> data) {
        // Unlike the text paths, the message is not checked here, so an event with a null or empty
        // name is still queued.
        if (level.level >= LoggerBinder.getInstance().getLevel().level) {
            FileLoggerExecutor.getInstance().log(new MapLog(this, level, message, data));
        }
    }

}
