/*
 * Returns one SofaLoggerAdapter per tag and creates it on first request. All access is guarded by
 * a lock on the map.
 */
package com.didi.app.nova.foundation.logging;

import com.didi.hotpatch.Hack;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The logger cache.
 */
final class LoggerCache {

    /**
     * A WeakHashMap entry can be dropped once its tag string is no longer strongly reachable,
     * after which the next request builds a new adapter.
     */
    private static final Map<String, SofaLoggerAdapter> loggers = new WeakHashMap<String, SofaLoggerAdapter>();

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static SofaLoggerAdapter getLogger(String tag) {
        synchronized (loggers) {
            // The check and the put run under the same lock, so two threads asking for one tag
            // receive the same adapter.
            if (!loggers.containsKey(tag)) {
                loggers.put(tag, new SofaLoggerAdapter(tag));
            }
            return loggers.get(tag);
        }
    }
}
