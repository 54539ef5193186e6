/*
 * Thin presenter for the spec section that forwards display and read-back calls to its view and
 * passes the view's add-item flag on to StockControlRepo.setEnabled.
 */
package com.didi.soda.merchant.business.dishes.details.main.spec;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.dishes.common.model.StockGetDetailsEntity;
import com.didi.soda.merchant.business.dishes.common.model.StockSkuEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;

import java.util.List;

class DishesDetailsSpecPresenter extends MvpPresenter<DishesDetailsSpecView> {

    void showDetails(StockGetDetailsEntity details) {
        getLogicView().showDetails(details);
    }

    public List<StockSkuEntity> getSpecList() {
        return getLogicView().getSpecList();
    }

    /**
     * Called by the view after each add-item click result, with the Boolean the click verifier
     * emitted.
     */
    void setUploadingState(boolean uploading) {
        RepoAccess.getRepo(StockControlRepo.class).setEnabled(uploading);
    }
}
