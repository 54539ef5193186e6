/*
 * Runs a logic view and its presenter inside one Scope and forwards each lifecycle step of that
 * scope to both. attach must run first, because it stores the pair and links each half to the
 * other and to the scope context; inflate then builds the view tree. On the way up (create, start,
 * resume), the scope's own step runs before the two halves. On the way down (pause, stop,
 * destroy), the scope's step runs after them. A null half is skipped at every step.
 */
package com.didi.app.nova.skeleton.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.ScopeContext;

/**
 * A logic view and its presenter, run together as a scope: the view is created before the
 * presenter and destroyed after it. MvpComponent is one; MvpPage and MvpActivity add one.
 */
class MvpPair<V extends MvpView, P extends MvpPresenter> extends Scope {

    private V view;
    private P presenter;

    @SuppressWarnings("unchecked")
    final void attach(V view, P presenter, ScopeContext scopeContext, int layoutId) {
        this.view = view;
        this.presenter = presenter;
        if (view != null) {
            view.attach(scopeContext, presenter, layoutId);
        }
        if (presenter != null) {
            presenter.attach(scopeContext, view);
        }
    }

    public V getLogicView() {
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Builds the view and puts it in the parent unless it is already there.
     */
    final View inflate(LayoutInflater inflater, ViewGroup parent) {
        if (view == null) {
            return null;
        }
        View v = view.create(inflater, parent);
        // Only a fresh view with no parent is added, because the view may hand back the parent
        // itself or a view that is already placed. Android's addView throws on a child that
        // already has a parent.
        if (v != null && v != parent && v.getParent() == null && parent != null) {
            parent.addView(v);
        }
        return v;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (view != null) {
            view.onCreate();
        }
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (view != null) {
            view.onStart();
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (view != null) {
            view.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        if (view != null) {
            view.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        if (view != null) {
            view.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (view != null) {
            view.onDestroy();
        }
        super.onDestroy();
    }
}
