package com.didi.app.nova.skeleton.conductor.internal;

import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Page and scope changes are only allowed on the main thread.
     */
    public static void ensureMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Methods that affect the view hierarchy can can only be called from the main thread.");
        }
    }
}
