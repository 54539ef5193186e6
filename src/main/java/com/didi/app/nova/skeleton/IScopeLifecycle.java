package com.didi.app.nova.skeleton;

/**
 * Lifecycle callbacks of a scope owner (an activity or a page), in the order Android runs them.
 */
public interface IScopeLifecycle {

    void onCreate(ScopeOwner owner);

    void onStart(ScopeOwner owner);

    void onResume(ScopeOwner owner);

    void onPause(ScopeOwner owner);

    void onStop(ScopeOwner owner);

    void onDestroy(ScopeOwner owner);
}
