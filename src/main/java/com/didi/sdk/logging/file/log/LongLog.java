/*
 * Builds one log line from a message, optional format arguments and context captured by Builder.
 * The Builder constructor takes the level, date, class name, thread name and logger; msg and args
 * are set by chaining; build copies all of them into a LongLog. format expands the message, then
 * joins the logger-formatted date, thread, level name and class name in front of it, or yields
 * null when there is no text.
 */
package com.didi.sdk.logging.file.log;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;

import java.util.Date;
import java.util.Locale;

public class LongLog extends LogRecord {

    private Object[] args;
    private Date date;
    private String className;
    private String threadName;
    private String message;

    /**
     * Private, so records come only from Builder.build; the args array reference is taken from the
     * builder as is.
     */
    private LongLog(Builder builder) {
        this.level = builder.level;
        this.message = builder.msg;
        this.args = builder.args;
        this.date = builder.mDate;
        this.className = builder.className;
        this.threadName = builder.threadName;
        this.logger = builder.logger;
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String format() {
        // Arguments are applied only when at least one is present, so a message without args keeps
        // any '%' literally; with args, String.format uses the default locale and throws
        // IllegalFormatException when the pattern does not fit them.
        String text;
        if (args == null || args.length <= 0) {
            text = message;
        } else {
            text = String.format(Locale.getDefault(), message, args);
        }

        String logRecordString;
        // Null or empty text gives a null record. Example: thread main, level INFO, class Foo,
        // message "x=%d" with 5 gives "<formatted date> [main] INFO Foo - x=5".
        if (!TextUtils.isEmpty(text)) {
            StringBuilder builder = new StringBuilder();
            builder.append(logger.formatDate(date));
            builder.append(" ");
            builder.append("[").append(threadName).append("]");
            builder.append(" ").append(level.name()).append(" ");
            builder.append(className);
            builder.append(" - ").append(text);
            logRecordString = builder.toString();
        } else {
            logRecordString = null;
        }

        return logRecordString;
    }

    public static class Builder {

        private Level level;
        private String msg;
        private Object[] args;
        private Date mDate;
        private String className;
        private String threadName;
        private AbstractLogger logger;

        public Builder(Level level, Date date, String className, String threadName, AbstractLogger logger) {
            this.level = level;
            this.mDate = date;
            this.className = className;
            this.threadName = threadName;
            this.logger = logger;
            // Hotpatch hook; never runs.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Calling args() with no values stores an empty array, which format treats as no
         * arguments.
         */
        public Builder args(Object... args) {
            this.args = args;
            return this;
        }

        public LongLog build() {
            return new LongLog(this);
        }
    }
}
