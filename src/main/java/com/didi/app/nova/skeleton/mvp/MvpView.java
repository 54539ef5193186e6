package com.didi.app.nova.skeleton.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonView;

/**
 * The view half of a page or component: builds the views and shows what the presenter hands it.
 */
public abstract class MvpView<P extends MvpPresenter> {

    private P presenter;
    private ScopeContext scopeContext;
    private Context context;
    private View view;
    private int layoutId;

    /**
     * Builds the view. By default the layout named by @SkeletonView, or else by the DSL, is
     * inflated; without either there is no view.
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        SkeletonView annotation = getClass().getAnnotation(SkeletonView.class);
        int layout = annotation != null ? annotation.layout() : layoutId;
        return layout != 0 ? inflater.inflate(layout, container, false) : null;
    }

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

    public P getPresenter() {
        return presenter;
    }

    public ScopeContext getScopeContext() {
        return scopeContext;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    /** A string of the view's context, formatted with the arguments when given. */
    public String getString(int resId, Object... formatArgs) {
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }

    final void attach(ScopeContext scopeContext, P presenter, int layoutId) {
        this.scopeContext = scopeContext;
        this.presenter = presenter;
        this.layoutId = layoutId;
    }

    final View create(LayoutInflater inflater, ViewGroup container) {
        context = inflater.getContext();
        view = inflateView(inflater, container);
        return view;
    }
}
