package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.tools.TaskHandle;

/**
 * What a scope's lifecycle has reached. A scope is active from onCreate until onDestroy, so work
 * that answers late may still touch its views; after onDestroy it is destroyed for good.
 */
public interface LifecycleState {

    boolean isActive();

    boolean isDestroyed();

    /**
     * Cancels the handle when the scope is destroyed (at once if it already is).
     */
    void addCanceller(TaskHandle handle);
}
