/*
 * Gives a component a scope that borrows from its parent page but keeps its own lifecycle.
 * Dispatchers, attributes and the bundle are forwarded to the parent on each call, so the
 * component sees whatever the parent returns at that moment. Lifecycle stages, registered
 * lifecycles and task handles go to a private LifecycleDelegate. Destroying the component
 * therefore cancels only its own handles, not the page's.
 */
package com.didi.app.nova.skeleton.internal;

import android.os.Bundle;

import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.LifecycleState;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.ScopeDelegate;
import com.didi.app.nova.skeleton.ScopeDispatcher;
import com.didi.app.nova.skeleton.ScopeOwner;
import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.Collection;

/**
 * The ScopeContext of a component: navigation, dialogs, arguments and attributes are the parent
 * page's; the lifecycle and the task handles are the component's own.
 */
public class ScopeContextProxy implements ScopeContext, ScopeOwner {

    private final PageScope parent;
    /**
     * The owner drives this delegate's onCreate to onDestroy calls through getDelegate(); the
     * proxy never drives it itself.
     */
    private final LifecycleDelegate delegate = new LifecycleDelegate();

    public ScopeContextProxy(PageScope parent) {
        this.parent = parent;
    }

    public LifecycleDelegate getDelegate() {
        return delegate;
    }

    /**
     * The scope is active from onCreate (or while setCreating is set) until onDestroy, judged by
     * the component's own stage and not the parent's.
     */
    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

    @Override
    public ScopeDispatcher getDispatcher() {
        return parent.getDispatcher();
    }

    @Override
    public ScopeDispatcher getNavigator() {
        return parent.getNavigator();
    }

    @Override
    public ScopeDispatcher getDialogHost() {
        return parent.getDialogHost();
    }

    @Override
    public ScopeDispatcher getDialogManager() {
        return parent.getDialogManager();
    }

    @Override
    public ScopeController getPage() {
        // A parent that is not a ScopeContext yields null.
        return parent instanceof ScopeContext ? ((ScopeContext) parent).getPage() : null;
    }

    @Override
    public ScopeDelegate getScopeDelegate() {
        return delegate;
    }

    /**
     * A lifecycle added late catches up with the stages already passed, and adding the same one
     * twice returns false.
     */
    @Override
    public boolean addScope(IScopeLifecycle lifecycle) {
        return delegate.addLifecycle(lifecycle);
    }

    /**
     * Attributes written through a component land in the parent, so the page and its other
     * components that share that parent see them.
     */
    @Override
    public Object putAttribute(String key, Object value) {
        return parent.putAttribute(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return parent.getAttribute(key);
    }

    @Override
    public Bundle getBundle() {
        return parent.getBundle();
    }

    /**
     * These three lifecycle getters return the same delegate.
     */
    @Override
    public LifecycleState getLifecycle() {
        return delegate;
    }

    @Override
    public LifecycleState getLifecycleState() {
        return delegate;
    }

    @Override
    public LifecycleState getState() {
        return delegate;
    }

    @Override
    public Collection<TaskHandle> getCancellers() {
        return delegate.getCancellers();
    }
}
