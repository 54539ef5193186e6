/*
 * Declares the sell-day picker's row model and its abstract view and presenter. handleConfirm
 * serves the confirm button, and popupOutBizDay serves the rejection popup.
 */
package com.didi.soda.merchant.business.dishes.details.time.day;

import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;

interface Contract {

    class DishesSellDayModel implements BinderListener {
        String day;
        /**
         * The row checkbox changes this in place, and the presenter reads it back on confirm.
         */
        boolean checked;

        DishesSellDayModel(String day, boolean checked) {
            this.day = day;
            this.checked = checked;
        }
    }

    abstract class AbsDishesSellDayView extends RecyclerMvpView<AbsDishesSellDayPresenter> {
        abstract void popupOutBizDay();
    }

    abstract class AbsDishesSellDayPresenter extends RecyclerMvpPresenter<AbsDishesSellDayView> {
        abstract void handleConfirm();
    }
}
