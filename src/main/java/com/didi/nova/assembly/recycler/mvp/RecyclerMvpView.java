package com.didi.nova.assembly.recycler.mvp;

import android.support.v7.widget.RecyclerView;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.view.recyclerview.adapter.MultiTypeAdapter;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaGridLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.SodaLinearLayoutManager;
import com.didi.app.nova.support.view.recyclerview.view.layoutmanager.WrapperLayoutManager;

/**
 * The logic view of a list: it names its SodaRecyclerView and registers its binders; its
 * presenter fills the lists (data managers) the rows come from. On create the binders are
 * registered, the recycler gets its layout manager (generateSodaLayoutManager's, else a vertical
 * list, or a grid when useLinearLayout is false), setupSodaRecyclerView may adjust it, the
 * presenter adds its data managers and the adapter is set.
 */
public abstract class RecyclerMvpView<P extends RecyclerMvpPresenter> extends MvpView<P> {

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    protected SodaRecyclerView mSodaRecyclerView;

    protected abstract SodaRecyclerView generateSodaRecyclerView();

    protected abstract void initItemBinders();

    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
    }

    /** The layout manager for the list; null keeps the default one. */
    public WrapperLayoutManager generateSodaLayoutManager() {
        return null;
    }

    public WrapperLayoutManager getLayoutManager() {
        return mSodaRecyclerView == null ? null : (WrapperLayoutManager) mSodaRecyclerView.getLayoutManager();
    }

    protected boolean useLinearLayout() {
        return true;
    }

    public final void registerBinder(ItemBinder binder) {
        adapter.registerBinder(binder);
    }

    public final MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public SodaRecyclerView getSodaRecyclerView() {
        return mSodaRecyclerView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        SodaRecyclerView recyclerView = mSodaRecyclerView = generateSodaRecyclerView();
        initItemBinders();
        if (recyclerView == null) {
            return;
        }
        WrapperLayoutManager layoutManager = generateSodaLayoutManager();
        recyclerView.setSodaLayoutManager(layoutManager != null ? (RecyclerView.LayoutManager) layoutManager : useLinearLayout()
                ? new SodaLinearLayoutManager(recyclerView.getContext())
                : new SodaGridLayoutManager(recyclerView.getContext()));
        setupSodaRecyclerView(recyclerView);
        if (getPresenter() != null) {
            getPresenter().initDataManagers();
        }
        recyclerView.setAdapter(adapter);
    }
}
