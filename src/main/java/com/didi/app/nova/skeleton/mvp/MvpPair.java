package com.didi.app.nova.skeleton.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.ScopeContext;

/**
 * A logic view and its presenter, run together: the view is created before the presenter and
 * destroyed after it.
 */
final class MvpPair<V extends MvpView, P extends MvpPresenter> {

    final V view;
    final P presenter;

    @SuppressWarnings("unchecked")
    MvpPair(V view, P presenter, ScopeContext scopeContext, int layoutId) {
        this.view = view;
        this.presenter = presenter;
        if (view != null) {
            view.attach(scopeContext, presenter, layoutId);
        }
        if (presenter != null) {
            presenter.attach(scopeContext, view);
        }
    }

    /**
     * Builds the view and puts it in the parent unless it is already there.
     */
    View inflate(LayoutInflater inflater, ViewGroup parent) {
        if (view == null) {
            return null;
        }
        View v = view.create(inflater, parent);
        if (v != null && v != parent && v.getParent() == null && parent != null) {
            parent.addView(v);
        }
        return v;
    }

    void create() {
        if (view != null) {
            view.onCreate();
        }
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    void start() {
        if (view != null) {
            view.onStart();
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    void resume() {
        if (view != null) {
            view.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    void pause() {
        if (presenter != null) {
            presenter.onPause();
        }
        if (view != null) {
            view.onPause();
        }
    }

    void stop() {
        if (presenter != null) {
            presenter.onStop();
        }
        if (view != null) {
            view.onStop();
        }
    }

    void destroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (view != null) {
            view.onDestroy();
        }
    }
}
