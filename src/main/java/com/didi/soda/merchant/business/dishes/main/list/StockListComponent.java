/*
 * Wires the stock item list by pairing a StockListPresenter with a StockListView through the
 * skeleton's factory hooks, and overridable create methods let a subclass swap either part. The
 * stock edit host and the edit-mode flag are forwarded straight to the view, which must already be
 * created as a StockListView.
 */
package com.didi.soda.merchant.business.dishes.main.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.StockEditHost;

public class StockListComponent extends MvpComponent {

    public StockListComponent(ViewGroup root) {
        super(root);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createStockListView();
    }

    protected StockListView createStockListView() {
        return new StockListView();
    }

    protected StockListPresenter createPresenter() {
        return new StockListPresenter();
    }

    public void setStockParam(StockEditHost stockParam) {
        ((StockListView) getLogicView()).setStockHost(stockParam);
    }

    /**
     * Forwards the flag to the view; the view's handling of edit mode is not part of this class.
     */
    public void setEditMode(boolean isEdit) {
        ((StockListView) getLogicView()).setEditMode(isEdit);
    }
}
