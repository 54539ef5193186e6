package com.didi.app.nova.skeleton.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

/**
 * A part of a page with its own logic view and presenter, shown in a parent view of the page. The
 * view and presenter come from the component's generated DSL class (X_SkeletonComponentDsl) unless
 * it builds them itself.
 */
public class MvpComponent<V extends MvpView, P extends MvpPresenter> extends MvpPair<V, P> {

    private final ViewGroup parent;
    private ResolveDslResult dsl;
    private boolean dslRead;
    private View view;

    public MvpComponent(ViewGroup parent) {
        this.parent = parent;
    }

    private ResolveDslResult dsl() {
        if (!dslRead) {
            dslRead = true;
            dsl = DslResolver.component(getClass());
        }
        return dsl;
    }

    @SuppressWarnings("unchecked")
    protected V onCreateView() {
        return (V) DslResolver.logicView(dsl());
    }

    @SuppressWarnings("unchecked")
    protected P onCreatePresenter() {
        return dsl() != null ? (P) dsl().presenter : null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Builds the view and presenter and puts the view in the parent.
     */
    @Override
    protected void init() {
        super.init();
        V v = onCreateView();
        P p = onCreatePresenter();
        attach(v, p, getScopeContext(), dsl() != null ? dsl().layoutId : 0);
        if (parent != null) {
            view = inflate(LayoutInflater.from(parent.getContext()), parent);
        }
    }

    @Override
    protected void detachView() {
        super.detachView();
        if (view != null && view != parent && view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
