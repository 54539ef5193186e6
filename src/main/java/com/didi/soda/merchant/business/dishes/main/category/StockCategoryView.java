/*
 * Shows stock categories as tabs in a MerchantTabLayout, with a loading view and a button that
 * opens the category manager page. The presenter supplies the category list and the selected
 * index, and it listens to both the tab layout and the loading view's retry. Each redraw removes
 * and rebuilds all tabs and then restores the selection, with out-of-range indexes clamped to the
 * last tab.
 */
package com.didi.soda.merchant.business.dishes.main.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.category.main.StockCategoryManagerPage;
import com.didi.soda.merchant.business.dishes.common.StockEditHost;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.common.widget.loading.PageLoadingView;
import com.didi.soda.merchant.common.widget.tablayout.MerchantTabLayout;

import java.util.List;

class StockCategoryView extends MvpView<StockCategoryPresenter> {

    @BindView(R.id.merchant_stock_tl_category)
    MerchantTabLayout mStockTabLayout;

    @BindView(R.id.merchant_stock_btn_category_layer)
    ImageButton mBtnEditCate;

    @BindView(R.id.merchant_stock_category_pv_loading)
    PageLoadingView mLoadingView;

    private Context mContext;

    /**
     * Stored by setStockParam; nothing in this class reads it.
     */
    private StockEditHost mStockParam;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup root) {
        View itemView = inflater.inflate(R.layout.merchant_component_stock_category, root, true);
        ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this, getView());
        mContext = getContext();
        initViews();
    }

    private void initViews() {
        // The presenter is registered as the retry and tab listener here, so it must already exist
        // when the view's onCreate runs.
        mLoadingView.setBackground(R.color.merchant_color_white);
        mLoadingView.setRetryListener(getPresenter());
        mStockTabLayout.addOnTabSelectedListener(getPresenter());
    }

    void showLoadingState(Integer state) {
        mLoadingView.showState(state);
    }

    void showCategories(List<CategoryInfo> categories, int selectedIndex) {
        // The tab list is rebuilt from scratch on every update, so tabs never go stale or repeat
        // across refreshes.
        mStockTabLayout.removeAllTabs();
        final int siz = categories.size();
        for (int i = 0; i < siz; i++) {
            CategoryInfo cateInfo = categories.get(i);
            MerchantTabLayout.Tab tab = mStockTabLayout.newTab();
            mStockTabLayout.addTab(tab);
            // Each tab is added before its text is set; the label comes from the category's name
            // together with its tags.
            tab.setText(cateInfo.getNameWithTags(mContext));
        }

        // Index 0 is not selected explicitly here; only a positive stored index triggers
        // selectTab.
        if (selectedIndex > 0) {
            selectTab(selectedIndex);
        }
    }

    void setStockParam(StockEditHost stockParam) {
        this.mStockParam = stockParam;
    }

    void selectTab(final int indexToSelected) {
        // An index past the end is clamped to the last tab; for example, index 5 with 3 tabs
        // selects tab 2.
        final int realIndex = (indexToSelected >= mStockTabLayout.getTabCount()) ?
                (mStockTabLayout.getTabCount() - 1) : indexToSelected;
        MerchantTabLayout.Tab tab = mStockTabLayout.getTabAt(realIndex);
        // getTabAt can return null, so select is only called on a tab that was found.
        if (tab != null) {
            tab.select();
        }
    }

    @OnClick({R.id.merchant_stock_btn_category_layer})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_stock_btn_category_layer:
                openCategoryManager();
                break;
            default:
                break;
        }
    }

    private void openCategoryManager() {
        getScopeContext().getNavigator().push(new StockCategoryManagerPage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tab layout is released after the base teardown, when the view is being destroyed.
        mStockTabLayout.release();
    }
}
