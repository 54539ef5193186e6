/*
 * Hosts the dish-details sell-time row as a component. It builds its view and presenter through
 * factory methods that a subclass can override. The owning screen pushes a sell time in with
 * setSellTime and reads it back with getSellTime.
 */
package com.didi.soda.merchant.business.dishes.details.main.time;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;

public class DishesDetailsTimeComponent extends MvpComponent {

    public DishesDetailsTimeComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected MvpView onCreateView() {
        return createTimeView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    protected DishesDetailsTimeView createTimeView() {
        return new DishesDetailsTimeView();
    }

    protected DishesDetailsTimePresenter createPresenter() {
        return new DishesDetailsTimePresenter();
    }

    /**
     * The presenter stores the value and also redraws the row. Because of the cast,
     * createPresenter must return a DishesDetailsTimePresenter.
     */
    public void setSellTime(SellTimeEntity sellTime) {
        ((DishesDetailsTimePresenter) getPresenter()).updateSellTime(sellTime);
    }

    public SellTimeEntity getSellTime() {
        return ((DishesDetailsTimePresenter) getPresenter()).getSellTime();
    }
}
