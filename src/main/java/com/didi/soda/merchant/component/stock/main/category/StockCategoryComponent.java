/*
 * Pairs the stock category view and presenter through overridable factory methods and passes the
 * category data source and the edit-mode flag down to the view. Both setters cast the logic view
 * to StockCategoryView, so an override of createView must still return that type.
 */
package com.didi.soda.merchant.component.stock.main.category;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.bizs.stock.StockCategoryData;

public class StockCategoryComponent extends PageComponent {

    public StockCategoryComponent(ViewGroup mViewGroup) {
        super(mViewGroup);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createView();
    }

    protected StockCategoryView createView() {
        return new StockCategoryView();
    }

    protected StockCategoryPresenter createPresenter() {
        return new StockCategoryPresenter();
    }

    public void setCategoryData(StockCategoryData stockCategoryData) {
        ((StockCategoryView) getLogicView()).setStockManager(stockCategoryData);
    }

    public void setEditMode(boolean isEditMode) {
        ((StockCategoryView) getLogicView()).setEditMode(isEditMode);
    }
}
