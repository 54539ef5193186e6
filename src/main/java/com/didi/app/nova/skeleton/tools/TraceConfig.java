/*
 * A global trace switch; trace passes a line on only while enabled is set and a tracer is present.
 */
package com.didi.app.nova.skeleton.tools;

import com.didi.app.nova.skeleton.Skeleton;

/**
 * Where Skeleton writes its trace lines (set through Skeleton.setTracer).
 */
public final class TraceConfig {

    public static volatile boolean enabled;
    public static volatile Skeleton.Tracer tracer;

    private TraceConfig() {
    }

    public static void trace(String tag, String content) {
        // Read once, so that clearing it on another thread cannot null it between the check and
        // the call.
        Skeleton.Tracer t = tracer;
        if (enabled && t != null) {
            t.trace(tag, content);
        }
    }
}
