/*
 * Holds the current sell time for the details row and forwards each update to the view.
 * getSellTime returns whatever was last passed to updateSellTime, including null.
 */
package com.didi.soda.merchant.business.dishes.details.main.time;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;

class DishesDetailsTimePresenter extends MvpPresenter<DishesDetailsTimeView> {

    private SellTimeEntity sellTime;

    DishesDetailsTimePresenter() {

    }

    void updateSellTime(SellTimeEntity time) {
        sellTime = time;
        getLogicView().showSellTime(sellTime);
    }

    SellTimeEntity getSellTime() {
        return sellTime;
    }
}
