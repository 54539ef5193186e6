/*
 * Hosts the dish recovery screen. launch puts the item list into the page arguments and pushes a
 * new page; on creation, buildPresenter reads that list back to create a DishesRecoveryPresenter,
 * and buildView returns a DishesRecoveryView. With no arguments, or with a null or empty list, the
 * page finishes itself and supplies a null presenter.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.os.Bundle;
import android.view.View;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.common.page.base.mvp.BaseMvpPage;

import java.io.Serializable;
import java.util.List;

public class DishesRecoveryPage extends BaseMvpPage {

    @Override
    protected MvpView onCreateLogicView(View container) {
        return buildView(container);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return buildPresenter();
    }

    /**
     * Does nothing when either argument is null. The list is stored as a Serializable under
     * args.list, so a list type that does not implement Serializable makes the cast throw
     * ClassCastException.
     */
    public static void launch(PageScope scope, List<DishesRecoveryItem> list) {
        if (scope == null || list == null) {
            return;
        }

        DishesRecoveryPage page = new DishesRecoveryPage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("args.list", (Serializable) list);
        page.setArgs(bundle);
        scope.getNavigator().push(page);
    }

    protected DishesRecoveryContract.Presenter buildPresenter() {
        Bundle bundle = getArgs();
        DishesRecoveryContract.Presenter presenter;
        if (bundle == null) {
            finish();
            return null;
        } else {
            // Reads back the same args.list key that launch writes; the unchecked cast relies on
            // launch having stored a list of DishesRecoveryItem.
            List<DishesRecoveryItem> list = (List<DishesRecoveryItem>) bundle.getSerializable("args.list");
            if (list == null || list.isEmpty()) {
                finish();
                return null;
            }
            presenter = new DishesRecoveryPresenter(list);
        }
        return presenter;
    }

    protected DishesRecoveryContract.View buildView(View container) {
        return new DishesRecoveryView();
    }
}
