/*
 * Static configuration point for the framework. It holds an optional ReferenceWatcher and monitor,
 * and copies the debug and trace settings into SkeletonConfig and TraceConfig. watch forwards a
 * target to the watcher only when a watcher is set and either watching or debug mode is enabled.
 */
package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.internal.SkeletonConfig;
import com.didi.app.nova.skeleton.tools.TraceConfig;
import com.didi.hotpatch.Hack;

public class Skeleton {

    static {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private static boolean watchEnabled = false;
    private static boolean debugMode = false;
    private static ReferenceWatcher referenceWatcher;
    private static SkeletonMonitor monitor;

    public static void setReferenceWatcher(ReferenceWatcher referenceWatcher) {
        Skeleton.referenceWatcher = referenceWatcher;
    }

    /**
     * Silently ignores null targets, a missing watcher, and the case where neither enableWatching
     * nor debug mode has been turned on.
     */
    public static void watch(@android.support.annotation.Nullable Object target) {
        if (target == null ||
                referenceWatcher == null ||
                (!watchEnabled && !debugMode)) {
            return;
        }
        referenceWatcher.watch(target);
    }

    /**
     * One-way: this class offers no call that turns watching off again.
     */
    public static void enableWatching() {
        watchEnabled = true;
    }

    public static void setMonitor(SkeletonMonitor monitor) {
        Skeleton.monitor = monitor;
    }

    public static void setDebugEnabled(boolean enabled) {
        // Sets the shared SkeletonConfig flag and the debugMode field that watch() reads.
        SkeletonConfig.debugEnabled = enabled;
        debugMode = enabled;
    }

    public static void setTracer(Tracer tracer) {
        // Passing null disables tracing and clears the tracer. Any non-null tracer enables it.
        TraceConfig.enabled = tracer != null;
        TraceConfig.tracer = tracer;
    }

    public interface Tracer {
        void trace(String tag, String content);
    }

    public interface ReferenceWatcher {
        void watch(Object target);

        void logBreadcrumb(String tag, String content, String extra);
    }

}
