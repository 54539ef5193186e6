/*
 * A page that logs each part to the static LOG as that part is created or destroyed. This class
 * builds neither its logic view nor its presenter. In setupComponents it adds a FrameLayout slot
 * to the page's view and mounts a CountComponent there; that component makes its own view and
 * presenter through its two factory methods. When the presenter is created it writes "3 orders"
 * into the view's TextView.
 */
package com.didi.app.nova.skeleton.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page whose view, presenter and title come from its DSL class (DslPage_SkeletonPageDsl), with
 * one component in it.
 */
public class DslPage extends MvpPage<DslPage.View, DslPage.Presenter> {

    /**
     * Static, so entries persist across pages and tests until a caller clears the list.
     */
    static final List<String> LOG = new ArrayList<>();
    FrameLayout slot;

    @Override
    protected void setupComponents(android.view.View view) {
        slot = new FrameLayout(view.getContext());
        ((ViewGroup) view).addView(slot);
        addComponent(new CountComponent(slot));
    }

    public static class View extends MvpView<Presenter> {
        TextView text;

        @Override
        protected android.view.View inflateView(LayoutInflater inflater, ViewGroup container) {
            text = new TextView(container.getContext());
            return text;
        }

        @Override
        protected void onCreate() {
            LOG.add("view.create");
        }

        @Override
        protected void onDestroy() {
            LOG.add("view.destroy");
        }
    }

    public static class Presenter extends MvpPresenter<View> {
        @Override
        protected void onCreate() {
            LOG.add("presenter.create");
            // text is set only in View.inflateView, so this needs the view inflated before the
            // presenter's onCreate.
            getLogicView().text.setText("3 orders");
        }

        @Override
        protected void onDestroy() {
            LOG.add("presenter.destroy");
        }
    }

    public static class CountComponent extends MvpComponent<CountView, CountPresenter> {
        public CountComponent(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected CountView onCreateView() {
            return new CountView();
        }

        @Override
        protected CountPresenter onCreatePresenter() {
            return new CountPresenter();
        }
    }

    /**
     * CountView logs nothing itself; only CountPresenter records the component's create and
     * destroy.
     */
    public static class CountView extends MvpView<CountPresenter> {
        @Override
        protected android.view.View inflateView(LayoutInflater inflater, ViewGroup container) {
            TextView count = new TextView(container.getContext());
            count.setText("count");
            return count;
        }
    }

    public static class CountPresenter extends MvpPresenter<CountView> {
        @Override
        protected void onCreate() {
            LOG.add("component.create");
        }

        @Override
        protected void onDestroy() {
            LOG.add("component.destroy");
        }
    }
}
