package com.didi.app.nova.skeleton;

/**
 * What a scope's lifecycle has reached. A scope is active from onCreate until onDestroy, so work
 * that answers late may still touch its views; after onDestroy it is destroyed for good.
 */
public interface LifecycleState {

    boolean isActive();

    boolean isDestroyed();
}
