/*
 * Declares the MVP contract for the page that edits a dish's sell time. The presenter side covers
 * three things: it exposes the sell-time entity, it edits the list of sell hours, and it feeds the
 * hour and minute wheel data. The view side covers the sell-day label, the add-hour button,
 * loading and toasts. SellHourCode holds the result codes that pass from the presenter's validity
 * check to the view's confirm handler. The view switches on that result to choose between a
 * warning, the out-of-business-hours dialog, or saving.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;

import java.util.ArrayList;
import java.util.List;

interface Contract {

    abstract class AbsDishesSellTimePresenter extends RecyclerMvpPresenter<AbsDishesSellTimeView> {
        abstract SellTimeEntity getSellTimeData();

        abstract void addSellHour(SellTimeEntity.SellHourEntity itemData);

        /**
         * Returns one of the SellHourCode constants. editItem is null when a new hour is being
         * added and is the edited row otherwise, matching how DishesSellTimeView calls it.
         */
        abstract int checkSelectedHourValidity(SellTimeEntity.SellHourEntity editItem,
                                               String startHourStr, String startMinuteStr, String endHourStr, String endMinuteStr);

        abstract void modifySellHour(SellTimeEntity.SellHourEntity editItem, String startHourMinute, String endHourMinute);

        abstract void deleteSellHour(SellTimeEntity.SellHourEntity itemData);

        abstract List<String> getHourData();

        abstract List<String> getMinuteData();

        /**
         * Splits a stored hour-minute string into pieces. Callers read index 0 as the hour and
         * index 1 as the minute, so the array needs at least two elements.
         */
        abstract String[] getStrByHM(String hourMinute);

        /**
         * Joins an hour and a minute into the string form stored in SellHourEntity begin and end.
         */
        abstract String getHMStr(String hourStr, String minuteStr);

        /**
         * Receives the list returned by the sell-day page through DishesSellTimePage.onPageResult.
         * It is null when the result bundle lacks that key.
         */
        abstract void updateSellDay(ArrayList<Integer> pageResultData);

        abstract ArrayList<Integer> getSellDayData();

        abstract ArrayList<Integer> getBizDayData();
    }

    abstract class AbsDishesSellTimeView extends RecyclerMvpView<AbsDishesSellTimePresenter> {
        abstract void updateSellDay(CharSequence sellDay);

        abstract void updateAddHourEnabled(boolean enabled);

        abstract void showLoading();

        abstract void hideLoading();

        abstract void showWarn(int stringRes);

        abstract void showSuccess(int stringRes);
    }

    /**
     * The view's switch ignores any value other than these four.
     */
    class SellHourCode {
        /**
         * 无错误
         */
        static final int SUCCESS = 0;
        /**
         * 开始时间等于结束时间
         */
        static final int START_END_EQUAL_ERROR = 1;
        /**
         * 售卖时间重叠
         */
        static final int SELL_HOUR_OVERLAP_ERROR = 2;
        /**
         * 售卖时间与营业时间没有重叠
         */
        static final int BIZ_HOUR_NO_OVERLAP_ERROR = 3;
    }
}
