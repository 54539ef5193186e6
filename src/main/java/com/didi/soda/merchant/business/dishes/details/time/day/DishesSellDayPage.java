/*
 * Opens the sell-day picker for a result. launch packs the selected days and the business days
 * into the page arguments, and createPresenter reads them back under the same keys. Each list
 * holds one 0 or 1 flag per day row, and either list may be null.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import android.os.Bundle;
import android.view.View;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.BundleBuilder;

import java.util.ArrayList;

public class DishesSellDayPage extends MvpPage {

    public static void launch(PageScope scope, ArrayList<Integer> selectedDays, ArrayList<Integer> bizDays) {
        DishesSellDayPage page = new DishesSellDayPage();
        page.setArgs(new BundleBuilder(new Bundle()).putIntegerArrayList("sell_day_data_key", selectedDays)
                .putIntegerArrayList("biz_day_data_key", bizDays).build());
        // pushForResult lets the caller receive the bundle that the presenter passes to finish on
        // confirm.
        scope.getNavigator().pushForResult(page);
    }

    protected Contract.AbsDishesSellDayPresenter createPresenter() {
        return new DishesSellDayPresenter(getArgs().getIntegerArrayList("sell_day_data_key"), getArgs().getIntegerArrayList("biz_day_data_key"));
    }

    protected Contract.AbsDishesSellDayView createLogicView(View view) {
        return new DishesSellDayView();
    }

    @Override
    protected MvpView onCreateLogicView(View contentView) {
        return createLogicView(contentView);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }
}
