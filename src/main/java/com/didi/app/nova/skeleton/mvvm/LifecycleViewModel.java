/*
 * Gives view models a lifecycle surface: empty callbacks for each ScopeOwner stage that subclasses
 * can override, plus state queries that defer to the lifecycle state of the held scope.
 */
package com.didi.app.nova.skeleton.mvvm;

import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.LifecycleState;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.ScopeOwner;

public class LifecycleViewModel implements IScopeLifecycle, LifecycleState {
    private ScopeContext scope;

    public LifecycleViewModel() {

    }

    @Override
    public void onCreate(ScopeOwner owner) {

    }

    @Override
    public void onStart(ScopeOwner owner) {

    }

    @Override
    public void onResume(ScopeOwner owner) {

    }

    @Override
    public void onPause(ScopeOwner owner) {

    }

    @Override
    public void onStop(ScopeOwner owner) {

    }

    @Override
    public void onDestroy(ScopeOwner owner) {

    }

    @Override
    public boolean isActive() {
        // Both conditions must hold, so a model without a scope is reported as inactive.
        return scope != null && scope.getLifecycleState().isActive();
    }

    @Override
    public boolean isDestroyed() {
        // The null test comes first, so a model with no scope counts as destroyed rather than
        // failing.
        return scope == null || scope.getLifecycleState().isDestroyed();
    }

}
