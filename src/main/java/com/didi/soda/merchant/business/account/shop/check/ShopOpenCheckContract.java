/*
 * Pairs the shop-open check presenter and view: the presenter reloads check data on request, and
 * the view shows loading, errors, and a title with a pass flag.
 */
package com.didi.soda.merchant.business.account.shop.check;

import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;

interface ShopOpenCheckContract {
    abstract class Presenter extends RecyclerPresenter<View> {

        abstract void refreshCheckInfo();

    }

    abstract class View extends RecyclerLogicView<Presenter> {

        abstract void refreshView(String title, boolean isCheckPass);

        abstract void showLoading();

        abstract void hideLoading();

        abstract void showError(int errorCode, String errorMsg);

    }
}
