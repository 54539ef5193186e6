/*
 * Drives the category tabs from StockControlRepo. On create it subscribes to the repo's category
 * list, loading state and refresh streams, then requests the first load 100 ms later through a
 * Handler. Tab picks are kept in mSelectedIndex and written back to the repo, so the same tab is
 * restored when categories are redrawn or the page resumes. The presenter also acts as the loading
 * view's retry listener and the tab layout's selection listener, and every path that needs data
 * goes through refreshCategories.
 */
package com.didi.soda.merchant.business.dishes.main.category;

import android.os.Handler;
import android.util.Log;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;

import java.util.List;

class StockCategoryPresenter extends MvpPresenter<StockCategoryView> implements PageLoadingView.RetryListener, MerchantTabLayout.OnTabSelectedListener {

    private PageScope mScopeContext;

    /**
     * A Handler built without arguments binds to the Looper of the thread that constructs the
     * presenter, so the delayed load runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The last tab position the user picked; starts at 0 and is passed to the view on every redraw
     * and on resume.
     */
    private int mSelectedIndex;
    private StockControlRepo mStockControlRepo;

    @Override
    public void onCreate() {
        super.onCreate();
        initStocks();
    }

    private void initStocks() {
        this.mScopeContext = getScopeContext();
        mStockControlRepo = RepoAccess.getRepo(StockControlRepo.class);
        // Observers are registered before any load is requested, so the first category list and
        // loading state reach the view.
        mStockControlRepo.observeCategories(mScopeContext, this::showCategories);
        mStockControlRepo.observeLoading(mScopeContext, this::showLoadingState);

        // The first load is deferred by 100 ms; onDestroy removes it if the page goes away before
        // it fires.
        mHandler.postDelayed(this::loadInitialData, 100);

        mStockControlRepo.observeRefresh(getScopeContext(), this::onStockChanged);
    }

    final void loadInitialData() {
        refreshCategories();
    }

    final void showCategories(List categories) throws Exception {
        getLogicView().showCategories(categories, mSelectedIndex);
    }

    final void showLoadingState(Integer state) throws Exception {
        // Loading updates can arrive after the page scope is destroyed, so they are dropped then
        // rather than touching the view.
        if (!getScopeContext().getLifecycleState().isDestroyed()) {
            getLogicView().showLoadingState(state);
        }
    }

    final void onStockChanged(Boolean changed) throws Exception {
        refreshCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLogicView().selectTab(mSelectedIndex);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, including the delayed initial load.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTabReselected(MerchantTabLayout.Tab tab) {
        Log.d("JW", "onTabReselected: " + tab.getPosition());
        // Selection events are only recorded while the scope is active, so tab rebuilds while
        // paused or destroyed do not overwrite the stored index.
        if (getScopeContext().getLifecycleState().isActive()) {
            persistSelectedIndex(mSelectedIndex = tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(MerchantTabLayout.Tab tab) {
        // To nothing
    }

    @Override
    public void onTabSelected(MerchantTabLayout.Tab tab) {
        Log.d("JW", "onTabSelected: " + tab.getPosition());
        if (getScopeContext().getLifecycleState().isActive()) {
            persistSelectedIndex(mSelectedIndex = tab.getPosition());
        }
    }

    private void refreshCategories() {
        // Each load, refresh and retry goes through this one call; results come back through the
        // categories and loading observers set in initStocks.
        mStockControlRepo.loadCategories(mScopeContext, true);
    }

    private void persistSelectedIndex(int idx) {
        mStockControlRepo.selectCategory(mScopeContext, idx);
    }

    @Override
    public void onRetry() {
        refreshCategories();
    }

}
