/*
 * Hosts the dish specification section: it builds the spec view and presenter through two
 * overridable factories and exposes a small public API to the enclosing screen. Calls made on the
 * component go down to the presenter or view, and getSpecList reads the rows back out when the
 * page is saved.
 */
package com.didi.soda.merchant.business.dishes.details.main.spec;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;

import java.util.List;

public class DishesDetailsSpecComponent extends MvpComponent {

    public DishesDetailsSpecComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected MvpView onCreateView() {
        return createSpecView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Subclasses may return a subtype here; the declared return type guarantees the casts in
     * setListener and getSpecList succeed.
     */
    protected DishesDetailsSpecView createSpecView() {
        return new DishesDetailsSpecView();
    }

    protected DishesDetailsSpecPresenter createPresenter() {
        return new DishesDetailsSpecPresenter();
    }

    /**
     * Goes through the presenter, which hands the entity on to the view to build the spec rows.
     */
    public void bindDetails(StockGetDetailsEntity details) {
        ((DishesDetailsSpecPresenter) getPresenter()).showDetails(details);
    }

    public void setListener(PopupHost listener) {
        ((DishesDetailsSpecView) getLogicView()).setListener(listener);
    }

    public List<StockSkuEntity> getSpecList() {
        return ((DishesDetailsSpecPresenter) getPresenter()).getSpecList();
    }
}
