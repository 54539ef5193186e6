/*
 * Wires the stock category tab strip by pairing a StockCategoryPresenter with a StockCategoryView
 * through the skeleton's presenter and view factory hooks. The protected create methods let a
 * subclass supply its own presenter or view, and setStockParam forwards the edit host straight to
 * the view.
 */
package com.didi.soda.merchant.business.dishes.main.category;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.StockEditHost;

public class StockCategoryComponent extends MvpComponent {

    public StockCategoryComponent(ViewGroup root) {
        super(root);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createStockCategoryView();
    }

    protected StockCategoryView createStockCategoryView() {
        return new StockCategoryView();
    }

    protected StockCategoryPresenter createPresenter() {
        return new StockCategoryPresenter();
    }

    /**
     * The cast assumes the logic view is a StockCategoryView, which holds as long as
     * createStockCategoryView is not overridden to return something else.
     */
    public void setStockParam(StockEditHost stockParam) {
        ((StockCategoryView) getLogicView()).setStockParam(stockParam);
    }
}
