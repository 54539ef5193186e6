/*
 * Holds the logic view and scope context that MvpPair hands over through attach, and gives
 * subclasses empty lifecycle hooks to override. MvpPair calls them after the view's hooks on the
 * way up and before them on the way down.
 */
package com.didi.app.nova.skeleton.mvp;

import android.content.Context;

import com.didi.app.nova.skeleton.ScopeContext;

/**
 * The logic half of a page or component: loads data and drives its logic view.
 */
public abstract class MvpPresenter<V extends MvpView> {

    private V logicView;
    private ScopeContext scopeContext;

    protected void onCreate() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public V getLogicView() {
        return logicView;
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    /**
     * The context comes from the view, and MvpView only sets it in create, so this is null before
     * inflation.
     */
    public Context getContext() {
        return logicView != null ? logicView.getContext() : null;
    }

    final void attach(ScopeContext scopeContext, V logicView) {
        this.scopeContext = scopeContext;
        this.logicView = logicView;
    }
}
