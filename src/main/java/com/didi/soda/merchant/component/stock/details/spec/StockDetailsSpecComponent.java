/*
 * Hosts the stock-details specification section by pairing a spec view with a spec presenter, both
 * built through overridable factory methods. Outside callers reach the section only through this
 * class: detail entities go to the presenter, the edit listener goes to the view, and the current
 * specification list is read back from the presenter.
 */
package com.didi.soda.merchant.component.stock.details.spec;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.didi.soda.merchant.model.entities.StockGetDetailsEntity;

import java.util.List;

public class StockDetailsSpecComponent extends PageComponent {

    public StockDetailsSpecComponent(ViewGroup mViewGroup) {
        super(mViewGroup);
    }

    @Override
    protected PageView onCreateView() {
        return createView();
    }


    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Subclasses may override this, but the casts in setStockData and updateDetails then require
     * the returned objects to still be these types.
     */
    protected StockDetailsSpecView createView() {
        return new StockDetailsSpecView();
    }

    protected StockDetailsSpecPresenter createPresenter() {
        return new StockDetailsSpecPresenter();
    }

    public void updateDetails(StockGetDetailsEntity entity) {
        ((StockDetailsSpecPresenter) getPresenter()).updateDetails(entity);
    }

    public void setStockData(StockDetailsEditListener stockData) {
        ((StockDetailsSpecView) getLogicView()).setStockData(stockData);
    }

    public List<SpecificationInfo> getSpecifications() {
        return ((StockDetailsSpecPresenter) getPresenter()).getSpecifications();
    }

}
