/*
 * Hosts the category-management screen by pairing a StockCategoryManagerView with a
 * StockCategoryManagerPresenter, and makes the back key leave sorting mode before it closes the
 * page.
 */
package com.didi.soda.merchant.business.dishes.category.main;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

public class StockCategoryManagerPage extends MvpPage {

    @Override
    protected String overrideTitle() {
        return "分组管理";
    }

    @Override
    protected MvpView onCreateLogicView(View rootView) {
        return createLogicView(rootView);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public boolean onHandleBack() {
        // Back first leaves edit mode before closing the page
        boolean handled = false;
        // The cast relies on createLogicView returning a StockCategoryManagerView. While editing,
        // one back press only restores browse mode; a second press reaches super and leaves the
        // page.
        if (((StockCategoryManagerView) getLogicView()).editMode) {
            ((StockCategoryManagerView) getLogicView()).setEditMode(false);
            handled = true;
        }
        return handled ? handled : super.onHandleBack();
    }

    protected StockCategoryManagerView createLogicView(View rootView) {
        // rootView is not used here; the view inflates its own layout in inflateView.
        return new StockCategoryManagerView();
    }

    protected StockCategoryManagerPresenter createPresenter() {
        return new StockCategoryManagerPresenter();
    }
}
