/*
 * Log record whose text comes from its logger's formatMessage applied to a message and a parameter
 * map, produced only when the record's level reaches the level of the logger bound through
 * LoggerBinder.
 */
package com.didi.sdk.logging.file.log;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.AbstractLogger;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Map;

public class MapLog extends LogRecord {

    private String message;
    private Map<?, ?> params;

    public MapLog(AbstractLogger l, Level level, String msg, Map<?, ?> params) {
        this.logger = l;
        this.level = level;
        this.message = msg;
        this.params = params;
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
        // Below that threshold format returns null; the check runs at format time, so it sees the
        // bound logger's current level.
        if (level.level < LoggerBinder.getInstance().getLogger().level) {
            return null;
        }

        return logger.formatMessage(level, message, params);
    }
}
