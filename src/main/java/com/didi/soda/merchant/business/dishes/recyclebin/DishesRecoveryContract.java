/*
 * Pairs an abstract list page with an abstract presenter for restoring dishes. The view shows
 * items, loading, errors and a confirm dialog, while the presenter loads data, handles item taps,
 * reports the selected item and runs the recovery.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.common.page.base.mvp.BaseListMvpPage;
import com.didi.soda.merchant.common.page.base.mvp.BaseMvpPresenter;

import java.util.List;

public interface DishesRecoveryContract {

    /**
     * The abstract methods here are the calls the presenter can make back into the page.
     */
    abstract class View extends BaseListMvpPage<DishesRecoveryItem, DishesRecoveryContract.Presenter> {

        abstract void showLoading();

        abstract void hideLoading();

        abstract void showError(String msg);

        abstract void showData(final List<DishesRecoveryItem> list);

        abstract void updateItem(DishesRecoveryItem item);

        abstract void updateConfirmStatus(boolean enable);

        abstract void showRecoveryConfirmDialog();

        abstract void showRecoverySuccess();
    }

    abstract class Presenter extends BaseMvpPresenter<View> {

        /**
         * Holds the list given to the constructor; DishesRecoveryPage creates the presenter from
         * the list stored in its arguments.
         */
        protected List<DishesRecoveryItem> list;

        public Presenter(List<DishesRecoveryItem> list) {
            this.list = list;
        }

        abstract void loadData();

        abstract void processItemClick(DishesRecoveryItem item);

        abstract DishesRecoveryItem getSelectedItem();

        abstract void recovery();
    }

}
