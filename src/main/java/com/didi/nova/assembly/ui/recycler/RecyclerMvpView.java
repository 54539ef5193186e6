package com.didi.nova.assembly.ui.recycler;

import android.support.v7.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.WrapperLayoutManager;

/**
 * A list's logic view (com.didi.nova.assembly.recycler.mvp.RecyclerMvpView), under the name these
 * callers use. A subclass may hand its own layout manager through generateSodaLayoutManager; the
 * list is kept in mSodaRecyclerView.
 */
public abstract class RecyclerMvpView<P extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter>
        extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpView<P> {

    protected SodaRecyclerView mSodaRecyclerView;

    /** The layout manager for the list; null keeps the default one. */
    public WrapperLayoutManager generateSodaLayoutManager() {
        return null;
    }

    public WrapperLayoutManager getLayoutManager() {
        return mSodaRecyclerView == null ? null : (WrapperLayoutManager) mSodaRecyclerView.getLayoutManager();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mSodaRecyclerView = getSodaRecyclerView();
        WrapperLayoutManager layoutManager = generateSodaLayoutManager();
        if (mSodaRecyclerView != null && layoutManager != null) {
            mSodaRecyclerView.setSodaLayoutManager((RecyclerView.LayoutManager) layoutManager);
        }
    }
}
