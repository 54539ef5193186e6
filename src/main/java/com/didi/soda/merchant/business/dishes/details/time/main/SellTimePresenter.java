/*
 * Backs the screen for editing a dish's sell time, which holds a set of weekdays and at most three
 * daily hour ranges. onCreate first draws whatever sellTime already holds, then loads the
 * merchant's business hours into bizTimeList for later checks. The view sends picker text through
 * checkSelectedHourValidity before calling addSellHour or modifySellHour. Each edit changes the
 * shared sellTime object in place, pushes its hour list to hourListManager, and marks
 * StockControlRepo as enabled. getStrByHM and getHMStr convert between "HH:mm" strings and the
 * "点"/"分" picker labels.
 */
package com.didi.soda.merchant.business.dishes.details.time.main;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.BizTime;
import com.didi.soda.merchant.business.account.common.model.BizTimeEntity;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.dishes.common.model.SellTimeEntity;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SellTimePresenter extends Contract.AbsDishesSellTimePresenter {

    /**
     * Hour and minute picker labels, read from resource arrays on first use and then cached.
     */
    private List<String> hourData;

    private List<String> minuteData;

    /**
     * Created in initDataManagers; refreshSellTimeView and every edit method use it, so it must
     * exist before they run.
     */
    private DiffListData<SellTimeEntity.SellHourEntity> hourListManager;

    /**
     * Null means no sell time has been set yet; updateSellDay and addSellHour create it on demand.
     * It is the same object passed to the constructor, so changes here reach the caller's copy.
     */
    private SellTimeEntity sellTime;

    /**
     * Stays null until loadBizTime succeeds with a non-null response. While null, isValidBizHour
     * accepts any range and getBizDayData returns null.
     */
    private BizTimeListEntity bizTimeList;

    SellTimePresenter(SellTimeEntity sellTime) {
        this.sellTime = sellTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Draws local data right away, before the asynchronous business-hour request is even sent.
        refreshSellTimeView();
        loadBizTime();
    }

    @Override
    public void initDataManagers() {
        hourListManager = createChildDataListManager();
        addDataManager(hourListManager);
    }

    private void refreshSellTimeView() {
        if (sellTime == null) {
            // No sell time means every day, no hour ranges, and adding allowed.
            getLogicView().updateSellDay("每天");
            hourListManager.clear();
            getLogicView().updateAddHourEnabled(true);
        } else {
            getLogicView().updateSellDay(TimeUtil.formatWeekDays(sellTime.sellDays));
            hourListManager.clear();
            if (sellTime.sellHours == null) {
                getLogicView().updateAddHourEnabled(true);
            } else {
                hourListManager.setItems(sellTime.sellHours);
                // Caps ranges at three: with 3 entries the add button is disabled, with 2 it stays
                // enabled.
                getLogicView().updateAddHourEnabled(sellTime.sellHours.size() < 3);
            }
        }
    }

    private void loadBizTime() {
        getLogicView().showLoading();
        MerchantRepo merchantRepo = RepoAccess.getRepo(MerchantRepo.class);
        merchantRepo.loadBizTime(getScopeContext(), new BaseRpcCallback<BizTime>() {
            @Override
            public void onRpcSuccess(BizTime bizTime) {
                // A null response leaves bizTimeList as it was but still ends the loading state.
                if (bizTime != null) {
                    bizTimeList = bizTime.getBizTime();
                }
                getLogicView().hideLoading();
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                // After a failure bizTimeList stays unset, so later business-hour checks pass
                // every range.
                getLogicView().showWarn(R.string.merchant_get_data_fail);
                getLogicView().hideLoading();
            }

            @Override
            public boolean interceptError(SFRpcException exception) {
                return true;
            }
        });
    }

    /**
     * 售卖时间变化后，将设置为开启状态
     */
    private void refreshStockControl() {
        // Every successful edit of days or hours ends here.
        StockControlRepo repo = RepoAccess.getRepo(StockControlRepo.class);
        repo.setEnabled(true);
    }

    /**
     * 检查新添加的售卖时间段是否与已存在的售卖时间冲突
     *
     * @param begin 新添加的售卖时间段的开始时间
     * @param end   结束时间
     * @return 是否冲突
     */
    private boolean isValidSellHour(SellTimeEntity.SellHourEntity original, String begin, String end) {
        // With no existing ranges nothing can clash, so this reports no conflict.
        if (sellTime == null || sellTime.sellHours == null) {
            return false;
        }
        List<TimeUtil.TimeInterval> timeList = new ArrayList<>();
        // The new range goes first, then every existing range except the one equal to original, so
        // an edited range is not compared with its own old value.
        timeList.add(new TimeUtil.TimeInterval(TimeFormatUtils.parseTime(begin), TimeFormatUtils.parseTime(end)));
        for (SellTimeEntity.SellHourEntity sellHour : sellTime.sellHours) {
            if (!sellHour.equals(original)) {
                timeList.add(new TimeUtil.TimeInterval(TimeFormatUtils.parseTime(sellHour.begin), TimeFormatUtils.parseTime(sellHour.end)));
            }
        }
        // True means at least one pair overlaps, which checkSelectedHourValidity turns into code
        // 2.
        return TimeUtil.hasOverlap(timeList);
    }

    private boolean isValidBizHour(String begin, String end) {
        // With no business hours known, every range is accepted.
        if (bizTimeList == null || bizTimeList.time == null || bizTimeList.time.isEmpty()) {
            return true;
        }

        List<TimeUtil.TimeInterval> timeList = new ArrayList<>();
        timeList.add(new TimeUtil.TimeInterval(TimeFormatUtils.parseTime(begin), TimeFormatUtils.parseTime(end)));
        for (BizTimeEntity bizHour : bizTimeList.time) {
            timeList.add(new TimeUtil.TimeInterval(TimeFormatUtils.parseTime(bizHour.begin), TimeFormatUtils.parseTime(bizHour.end)));
        }
        // True when the range overlaps some business hour; a range touching no business hour makes
        // checkSelectedHourValidity return 3.
        return TimeUtil.hasOverlap(timeList);
    }

    @Override
    void updateSellDay(ArrayList<Integer> sellDay) {
        if (sellTime == null) {
            sellTime = new SellTimeEntity();
        }
        // A null selection keeps the earlier days, but success is still shown.
        if (sellDay != null) {
            sellTime.sellDays = sellDay;
        }
        getLogicView().updateSellDay(TimeUtil.formatWeekDays(sellTime.sellDays));
        getLogicView().showSuccess(R.string.merchant_dishes_detail_sell_day_save_success);
        refreshStockControl();
    }

    @Override
    void addSellHour(SellTimeEntity.SellHourEntity hour) {
        if (sellTime == null) {
            sellTime = new SellTimeEntity();
        }
        if (sellTime.sellHours == null) {
            sellTime.sellHours = new ArrayList<>();
        }
        // Nothing here checks for duplicates or the three-range cap; only the add button's enabled
        // state limits the count.
        sellTime.sellHours.add(hour);
        hourListManager.setItems(sellTime.sellHours);
        getLogicView().updateAddHourEnabled(sellTime.sellHours.size() < 3);
        getLogicView().showSuccess(R.string.merchant_dishes_detail_sell_hour_save_success);
        refreshStockControl();
    }


    @Override
    void deleteSellHour(SellTimeEntity.SellHourEntity original) {
        // Expects sellTime and its sellHours to exist already. After a removal at most two ranges
        // remain, so adding is enabled without a size check.
        sellTime.sellHours.remove(original);
        hourListManager.setItems(sellTime.sellHours);
        getLogicView().updateAddHourEnabled(true);
        getLogicView().showSuccess(R.string.merchant_success_delete);
        refreshStockControl();
    }

    @Override
    void modifySellHour(SellTimeEntity.SellHourEntity original, String begin, String end) {
        // original is changed in place, so the matching element of sellHours already holds the new
        // times.
        original.begin = begin;
        original.end = end;
        // Clearing first makes the list take the items again, even though they are the same
        // objects it already holds.
        hourListManager.clear();
        hourListManager.setItems(sellTime.sellHours);
        getLogicView().showSuccess(R.string.merchant_dishes_detail_sell_hour_save_success);
        refreshStockControl();
    }

    @Override
    List<String> getHourData() {
        if (hourData == null) {
            hourData = Arrays.asList(getContext().getResources().getStringArray(R.array.hour_array));
        }
        return hourData;
    }

    @Override
    List<String> getMinuteData() {
        if (minuteData == null) {
            minuteData = Arrays.asList(getContext().getResources().getStringArray(R.array.minute_array));
        }
        return minuteData;
    }

    @Override
    ArrayList<Integer> getSellDayData() {
        // Hands back the stored list itself when it is an ArrayList, so caller edits reach
        // sellTime; any other list type is copied. Returns null when no days are set.
        return sellTime != null && sellTime.sellDays != null ? sellTime.sellDays instanceof ArrayList ?
                (ArrayList<Integer>) sellTime.sellDays :
                new ArrayList<>(sellTime.sellDays) :
                null;
    }

    @Override
    ArrayList<Integer> getBizDayData() {
        // Unlike getSellDayData, an empty day list also yields null.
        return bizTimeList != null && bizTimeList.day != null && !bizTimeList.day.isEmpty() ?
                bizTimeList.day instanceof ArrayList ?
                        (ArrayList<Integer>) bizTimeList.day :
                        new ArrayList<>(bizTimeList.day) :
                null;
    }

    @Override
    SellTimeEntity getSellTimeData() {
        return sellTime;
    }

    @Override
    String getHMStr(String hour, String minute) {
        StringBuilder builder = new StringBuilder();
        // For example, "08点" and "30分" become "08:30".
        builder.append(hour.replace("点", "")).append(":").append(minute.replace("分", ""));
        return builder.toString();
    }

    @Override
    String[] getStrByHM(String hm) {
        // For example, "08:30" becomes {"08点", "30分"}. Anything that splits into a count other
        // than two, such as "0830" or "8:30:00", falls back to {"00点", "00分"}.
        String[] show = hm.split(":");
        if (show.length != 2) {
            show = new String[]{"00点", "00分"};
        } else {
            show[0] = show[0] + "点";
            show[1] = show[1] + "分";
        }
        return show;
    }

    @Override
    int checkSelectedHourValidity(SellTimeEntity.SellHourEntity original, String startHour, String startMinute, String endHour, String endMinute) {
        // Result codes: 0 valid, 1 start equals end, 2 overlaps another sell range, 3 touches no
        // business hour. The checks run in this order and the first failure wins.
        String continuousStartBegin = getHMStr(startHour, startMinute);
        String continuousEndBegin = getHMStr(endHour, endMinute);
        if (continuousStartBegin.equals(continuousEndBegin)) {//时间段选取相同
            return 1;
        } else if (isValidSellHour(original, continuousStartBegin, continuousEndBegin)) {//时间段不合法
            return 2;
        } else if (!isValidBizHour(continuousStartBegin, continuousEndBegin)) {
            return 3;
        }
        return 0;
    }
}
