/*
 * Base PageScope that owns a lazily created LifecycleDelegate. Every lifecycle event and every add
 * or remove of a lifecycle goes to that delegate, which is also exposed as the ScopeDelegate. It
 * also keeps a string-keyed attribute map and a dispatcher built once by the subclass's
 * createDispatcher.
 */
package com.didi.app.nova.skeleton;

import android.support.v4.util.ArrayMap;

import com.didi.hotpatch.Hack;
import com.didi.app.nova.skeleton.internal.LifecycleDelegate;

import java.util.Map;

public abstract class SkeletonDelegate implements IScopeLifecycle, PageScope {

    public SkeletonDelegate() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Created on first use by getHelper. Lifecycle calls, addScope, removeScope and
     * getScopeDelegate all share this one instance.
     */
    private LifecycleDelegate helper;
    private ScopeDispatcher dispatcher;
    private Map<String, Object> attributes = new ArrayMap<>();

    @Override
    public void onCreate(ScopeOwner owner) {
        getHelper().onCreate(owner);
    }

    @Override
    public void onStart(ScopeOwner owner) {
        getHelper().onStart(owner);
    }

    @Override
    public void onResume(ScopeOwner owner) {
        getHelper().onResume(owner);
    }

    @Override
    public void onPause(ScopeOwner owner) {
        getHelper().onPause(owner);
    }

    @Override
    public void onStop(ScopeOwner owner) {
        getHelper().onStop(owner);
    }

    @Override
    public void onDestroy(ScopeOwner owner) {
        getHelper().onDestroy(owner);
    }

    protected abstract ScopeDispatcher createDispatcher();

    @Override
    public ScopeDispatcher getDispatcher() {
        // Cached after the first call. If createDispatcher returns null, it is called again on the
        // next request.
        if (dispatcher == null) {
            dispatcher = createDispatcher();
        }
        return dispatcher;
    }

    @Override
    public ScopeDelegate getScopeDelegate() {
        return getHelper();
    }

    @Override
    public boolean addScope(IScopeLifecycle lifecycle) {
        return getHelper().addLifecycle(lifecycle);
    }

    public boolean removeScope(IScopeLifecycle lifecycle) {
        return getHelper().removeLifecycle(lifecycle);
    }

    private LifecycleDelegate getHelper() {
        if (helper == null) {
            helper = new LifecycleDelegate();
        }
        return helper;
    }

    @Override
    public Object putAttribute(String key, Object value) {
        // Returns the previous value for the key, or null when there was none.
        return attributes.put(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * SkeletonActivity calls this in onDestroy after destroy has been dispatched.
     */
    public void clearAttributes() {
        attributes.clear();
    }

}
