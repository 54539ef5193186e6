package com.didi.app.nova.skeleton.mvvm;

import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.LifecycleState;
import com.didi.app.nova.skeleton.ScopeContext;

/**
 * Lifecycle hooks do nothing by default. Its state comes from the scope.
 */
public class LifecycleViewModel implements IScopeLifecycle, LifecycleState {
    private ScopeContext scope;

    public LifecycleViewModel() {

    }

    @Override
    public void onCreate(LifecycleState owner) {

    }

    @Override
    public void onStart(LifecycleState owner) {

    }

    @Override
    public void onResume(LifecycleState owner) {

    }

    @Override
    public void onPause(LifecycleState owner) {

    }

    @Override
    public void onStop(LifecycleState owner) {

    }

    @Override
    public void onDestroy(LifecycleState owner) {

    }

    @Override
    public boolean isActive() {
        // With no scope, the model counts as inactive.
        return scope != null && scope.getLifecycleState().isActive();
    }

    @Override
    public boolean isDestroyed() {
        // With no scope, the model counts as destroyed, so isActive and isDestroyed never both
        // return true.
        return scope == null || scope.getLifecycleState().isDestroyed();
    }

}
