/*
 * Builds a page from a logic view and a presenter held in an MvpPair. The layout, title, view,
 * presenter and component list come from a generated DSL class found by reflection and read at
 * most once per page. onInflateView makes the content view from the DSL layout or a full-size
 * FrameLayout, lets the pair inflate into it and adds the pair as a component. setupComponents
 * then adds the components the DSL class builds. A page without a DSL class gets a bare frame, a
 * null view and presenter, and no extra components.
 */
package com.didi.app.nova.skeleton.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.Scope;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A page made of a logic view and a presenter. Both, the layout, the title and the components
 * come from the page's generated DSL class (X_SkeletonPageDsl) unless the page builds them itself.
 * The page's view is its DSL layout, or a plain frame; the logic view builds its own view in it.
 */
public class MvpPage<V extends MvpView, P extends MvpPresenter> extends ScopeController {

    private ResolveDslResult dsl;
    /**
     * dslRead tells "not yet looked up" apart from "looked up and absent", so a missing DSL class
     * is not searched for again.
     */
    private boolean dslRead;
    private final MvpPair<V, P> pair = new MvpPair<>();

    public MvpPage() {
        super();
    }

    public MvpPage(Bundle args) {
        super(args);
    }

    private ResolveDslResult dsl() {
        if (!dslRead) {
            dslRead = true;
            dsl = DslResolver.page(getClass());
        }
        return dsl;
    }

    /**
     * Both defaults take the DSL's logic view or presenter; subclasses override them to build
     * their own, and contentView is the frame the view goes in.
     */
    @SuppressWarnings("unchecked")
    protected V onCreateLogicView(View contentView) {
        return (V) DslResolver.logicView(dsl());
    }

    @SuppressWarnings("unchecked")
    protected P onCreatePresenter() {
        return dsl() != null ? (P) dsl().presenter : null;
    }

    protected String getTitle() {
        return dsl() != null ? dsl().title : null;
    }

    /**
     * The DSL title is used unless a subclass overrides getTitle.
     */
    @Override
    protected String overrideTitle() {
        return getTitle();
    }

    public V getLogicView() {
        return pair.getLogicView();
    }

    public P getPresenter() {
        return pair.getPresenter();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = dsl() != null ? dsl().layoutId : 0;
        ViewGroup content;
        if (layoutId != 0) {
            // Passing false keeps the layout out of the container; the page returns it as its
            // view.
            content = (ViewGroup) inflater.inflate(layoutId, container, false);
        } else {
            content = new FrameLayout(inflater.getContext());
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        V view = onCreateLogicView(content);
        P presenter = onCreatePresenter();
        // Layout id 0 is passed because the page layout is already inflated above, and the pair
        // builds its view inside content.
        pair.attach(view, presenter, getScopeContext(), 0);
        pair.inflate(inflater, content);
        addComponent(pair);
        return content;
    }

    /**
     * Adds the components the DSL class builds (newComponents).
     */
    @Override
    protected void setupComponents(View view) {
        // No DSL class or an empty entry list skips all reflection.
        if (dsl() == null || dsl().compEntries == null || dsl().compEntries.isEmpty()) {
            return;
        }
        try {
            Class<?> dslClass = Class.forName(getClass().getPackage().getName() + "."
                    + getClass().getSimpleName() + "_SkeletonPageDsl");
            Method m = dslClass.getMethod("newComponents", ArrayList.class, View.class);
            // Only results that are Scope instances are added; others are passed over without
            // notice.
            for (Object component : (ArrayList<?>) m.invoke(null, dsl().compEntries, view)) {
                if (component instanceof Scope) {
                    addComponent((Scope) component);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a missing newComponents method, is rethrown, unlike
            // DslResolver, which returns null for a missing class or method.
            throw new RuntimeException("DSL components of " + getClass().getName() + " failed", e);
        }
    }
}
