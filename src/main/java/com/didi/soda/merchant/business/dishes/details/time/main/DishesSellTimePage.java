/*
 * Hosts the dish sell-time editor as a page opened for a result. The caller's SellTimeEntity
 * travels in the arguments and is handed to a new SellTimePresenter. Pressing back returns the
 * presenter's current entity to the caller. Results from the sell-day picker come back through
 * onPageResult and are forwarded to the presenter.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import android.os.Bundle;
import android.view.View;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;

import java.util.ArrayList;

public class DishesSellTimePage extends MvpPage {

    /**
     * Uses pushForResult so the caller receives the edited entity when onHandleBack finishes this
     * page.
     */
    public static void launch(PageScope scopeContext, SellTimeEntity data) {
        DishesSellTimePage page = new DishesSellTimePage();
        Bundle args = new BundleBuilder(new Bundle())
                .putParcelable("data_key", data)
                .build();
        page.setArgs(args);
        scopeContext.getNavigator().pushForResult(page);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected MvpView onCreateLogicView(View contentView) {
        return createLogicView(contentView);
    }

    @Override
    public boolean onHandleBack() {
        // Back always reports result code 1 along with the presenter's current entity, so edits
        // are handed back rather than dropped. Returning true consumes the back press.
        SellTimeEntity data = ((Contract.AbsDishesSellTimePresenter) getPresenter()).getSellTimeData();
        Bundle pageResultData = new BundleBuilder(new Bundle())
                .putInt("page_result_code_key", 1)
                .putParcelable("page_result_data_key", data)
                .build();
        finish(pageResultData);
        return true;
    }

    @Override
    public void onPageResult(Bundle data) {
        // A null bundle is ignored. The list itself may still be null and is passed on unchecked.
        if (data != null) {
            ArrayList<Integer> pageResultData = data.getIntegerArrayList("page_result_sell_day_key");
            ((Contract.AbsDishesSellTimePresenter) getPresenter()).updateSellDay(pageResultData);
        }
    }

    /**
     * Reads the entity under the key that launch wrote. Both create methods are protected, so a
     * subclass can swap the presenter or the view.
     */
    protected Contract.AbsDishesSellTimePresenter createPresenter() {
        return new SellTimePresenter((SellTimeEntity) getArgs().getParcelable("data_key"));
    }

    protected Contract.AbsDishesSellTimeView createLogicView(View contentView) {
        return new DishesSellTimeView();
    }
}
