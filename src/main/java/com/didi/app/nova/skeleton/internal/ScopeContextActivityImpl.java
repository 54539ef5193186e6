/*
 * Adapts a BaseActivity to the ScopeContext interface so page code can run inside an activity
 * scope. Arguments come from the activity's launch intent, and navigation goes through an inner
 * Navigator to whatever the activity's createModel() returns. A key/value attribute map holds
 * values for the scope's lifetime. The page holder and the lifecycle are one lazily created
 * PageLifecycleImpl.
 */
package com.didi.app.nova.skeleton.internal;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.util.ArrayMap;

import com.didi.app.nova.skeleton.BaseActivity;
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
public class ScopeContextActivityImpl implements ScopeContext {

    /**
     * Package-private so the inner NavigatorImpl can reach the host activity, whose intent
     * supplies the arguments and whose createModel() result receives navigation calls.
     */
    BaseActivity activity;
    private PageLifecycleImpl pageLifecycle;
    private Navigator navigator;
    private Map<String, Object> attributes;

    public ScopeContextActivityImpl(BaseActivity activity) {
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
    public PageHolder getPageHolder() {
        // Created on first use by either this getter or getLifecycle, so both return the same
        // PageLifecycleImpl object.
        if(pageLifecycle == null) {
            pageLifecycle = new PageLifecycleImpl();
        }
        return pageLifecycle;
    }

    @Override
    public Bundle getArguments() {
        // Returns null when the launch intent carries no extras.
        return activity.getIntent().getExtras();
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public IPageLifecycle getLifecycle() {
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
        attributes.clear();
        // The map is dropped as well as emptied, so putAttribute or getAttribute after release()
        // throw NullPointerException.
        attributes = null;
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
            // createModel() is called twice, once for the null check and once for the call; a null
            // result silently drops the operation, here and in the methods below.
            if (activity.createModel() != null)
            activity.createModel()
                    .push(args);
        }

        @Override
        public void pop() {
            if (activity.createModel() != null)
            activity.createModel()
                    .pop();
        }

        @Override
        public void popToRoot() {
            if (activity.createModel() != null)
            activity.createModel()
                    .popToRoot();
        }

        public void finish() {
            activity.finish();
        }

        @Override
        public void showDialog(Dialog dialog, String tag) {
            if (activity.createModel() != null)
            dialog.show(activity.createModel(),tag);
        }
    }
}
