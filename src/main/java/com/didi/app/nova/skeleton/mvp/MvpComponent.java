package com.didi.app.nova.skeleton.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Scope;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

/**
 * A part of a page with its own logic view and presenter, shown in a parent view of the page. The
 * view and presenter come from the component's generated DSL class (X_SkeletonComponentDsl) unless
 * it builds them itself.
 */
public class MvpComponent<V extends MvpView, P extends MvpPresenter> extends Scope {

    private final ViewGroup parent;
    private ResolveDslResult dsl;
    private boolean dslRead;
    private MvpPair<V, P> pair;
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

    public V getLogicView() {
        return pair != null ? pair.view : null;
    }

    public P getPresenter() {
        return pair != null ? pair.presenter : null;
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
        pair = new MvpPair<>(v, p, getScopeContext(), dsl() != null ? dsl().layoutId : 0);
        if (parent != null) {
            view = pair.inflate(LayoutInflater.from(parent.getContext()), parent);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pair.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pair.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pair.resume();
    }

    @Override
    protected void onPause() {
        pair.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        pair.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        pair.destroy();
        super.onDestroy();
    }

    @Override
    protected void detachView() {
        super.detachView();
        if (view != null && view != parent && view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
