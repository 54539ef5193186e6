/*
 * Provides the ScopeContext for a page backed by a LifecycleArgs object rather than an activity.
 * Arguments come from its getArgs(), and every Navigator call, dialogs included, goes straight to
 * it with no null check. The page holder and the lifecycle share one lazily created
 * PageLifecycleImpl, and a key/value attribute map holds per-scope values.
 */
package com.didi.app.nova.skeleton.internal;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.util.ArrayMap;

import com.didi.app.nova.skeleton.IPageLifecycle;
import com.didi.app.nova.skeleton.LifecycleArgs;
import com.didi.app.nova.skeleton.Navigator;
import com.didi.app.nova.skeleton.PageHolder;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.internal.page.PageLifecycleImpl;
import com.didi.hotpatch.Hack;

import java.util.Map;

@RestrictTo
public class ScopeContextImpl implements ScopeContext {

    /**
     * Target of every delegated call; it must be non-null, since getArguments and each
     * NavigatorImpl method dereference it without checking.
     */
    LifecycleArgs activity;
    private PageLifecycleImpl pageLifecycle;
    private Navigator navigator;
    private Map<String, Object> attributes;

    public ScopeContextImpl(LifecycleArgs activity) {
        attributes = new ArrayMap<>();
        this.activity = activity;
        navigator = new NavigatorImpl();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public Bundle getArguments() {
        return activity.getArgs();
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public PageHolder getPageHolder() {
        return  ensureLifecycle();
    }

    @Override
    public IPageLifecycle getLifecycle() {
        return ensureLifecycle();
    }

    /**
     * Single point of lazy creation, so getPageHolder and getLifecycle always hand out the same
     * object.
     */
    private PageLifecycleImpl ensureLifecycle(){
        if(pageLifecycle == null) {
            pageLifecycle = new PageLifecycleImpl();
        }
        return pageLifecycle;
    }

    @Override
    public Object putAttribute(String key, Object value) {
        return attributes.put(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public void release() {
        // Only empties the map, unlike the activity-backed context, so attributes can still be
        // stored after release().
        attributes.clear();
    }

    private class NavigatorImpl implements Navigator {

        private NavigatorImpl() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void push(LifecycleArgs args) {
            activity.push(args);
        }

        @Override
        public void pop() {
            activity.pop();
        }

        @Override
        public void popToRoot() {
            activity.popToRoot();
        }

        public void finish() {
            activity.finish();
        }

        @Override
        public void showDialog(Dialog dialog, String tag) {
            // The dialog is shown against the result of the LifecycleArgs' getInstrument(), with
            // the caller's tag passed unchanged.
            dialog.show(activity.getInstrument(),tag);
        }
    }
}
