package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.internal.ScopeContextProxy;

/**
 * A part of a page or an activity (a component) with a lifecycle of its own. Its ScopeContext
 * shares the page's navigator, dialogs and arguments, and cancels the part's own task handles when
 * the part is destroyed or removed. Subclasses that override a stage call super.
 */
public abstract class Scope {

    private ScopeContextProxy scopeContext;
    private final android.view.View contentView;

    protected Scope() {
        this(null);
    }

    /**
     * A scope that lives in the given view.
     */
    protected Scope(android.view.View contentView) {
        this.contentView = contentView;
    }

    /**
     * Joins the scope to the page (or activity) it lives in; null detaches it.
     */
    public final void attachScopeContext(PageScope parent) {
        scopeContext = parent == null ? null : new ScopeContextProxy(parent);
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    /**
     * Runs once, before the scope joins its container and before any stage.
     */
    protected void init() {
    }

    protected void onCreate() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onCreate(scopeContext);
        }
    }

    protected void onStart() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onStart(scopeContext);
        }
    }

    protected void onResume() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onResume(scopeContext);
        }
    }

    protected void onPause() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onPause(scopeContext);
        }
    }

    protected void onStop() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onStop(scopeContext);
        }
    }

    protected void onDestroy() {
        if (scopeContext != null) {
            scopeContext.getDelegate().onDestroy(scopeContext);
        }
    }

    /**
     * Runs when the scope leaves its container: take its views out of the parent.
     */
    protected void detachView() {
    }
}
