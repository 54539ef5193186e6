package com.didi.app.nova.skeleton;

/**
 * Keeps the lifecycles registered with a scope and hands them its lifecycle calls.
 */
public interface ScopeDelegate extends LifecycleState {

    boolean addLifecycle(IScopeLifecycle lifecycle);

    boolean removeLifecycle(IScopeLifecycle lifecycle);
}
