/*
 * Declares the view and presenter contract for the business-hours screen, the list item model and
 * the picker labels. The view's setting-item update methods and updateSubTitle are empty defaults.
 * Its three abstract methods are what the presenter calls when it binds data. BusinessHourItem
 * turns each slot of a BizTimeListEntity into display text, and two items count as equal when that
 * text matches.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import com.didi.app.nova.support.util.TimeFormatUtils;
import com.didi.app.nova.support.view.recyclerview.binder.BinderListener;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.nova.assembly.recycler.mvp.RecyclerPresenter;
import com.didi.soda.merchant.business.account.common.model.BizTimeEntity;
import com.didi.soda.merchant.business.account.common.model.BizTimeListEntity;
import com.didi.soda.merchant.common.support.ProgressView;

import java.util.ArrayList;
import java.util.List;

interface Contract {

    abstract class AbsBusinessHourView extends RecyclerLogicView<AbsBusinessHourPresenter> implements ProgressView {

        @Override
        protected boolean useLinearLayout() {
            return true;
        }

        public void updateSettingItemContent(String itemKey, String content) {
        }

        public void updateSettingItemContentStyle(String itemKey, int style) {
        }

        public void updateSettingItemCheckStatus(String itemKey, boolean isChecked) {
        }

        public void updateSettingItemQuantityBar(String itemKey, int quantity) {
        }

        public void updateSettingItemEditTextContent(String itemKey, String content) {
        }

        /**
         * 更新头部菜单的副标题
         * @param subTitle 副标题展示的内容
         */
        public void updateSubTitle(String subTitle) {

        }

        /**
         * 设置添加营业时间的按钮是否可用
         */
        public abstract void updateAddTimeEnable(boolean enable);

        /**
         * 更新营业星期
         */
        public abstract void updateBusinessDay(String businessDay);

        /**
         * 更新接单方式的View是否可见
         */
        public abstract void updateOnOffVisibility(boolean visibility);



    }

    abstract class AbsBusinessHourPresenter extends RecyclerPresenter<AbsBusinessHourView> {

        abstract void goOnOffWay();

        abstract void goBusinessDay();

        abstract void connectManager();

        abstract void addBusinessHour(String begin, String end);

        abstract void deleteBusinessHour(String begin, String end);

        abstract void editBusinessHour(String oldBegin, String oldEnd, String newBegin, String newEnd);

        /**
         * 返回营业时间的二维picker数据（小时、分钟）
         * @return 二维picker数据
         */
        abstract List<List<String>> getBusinessHourPickerData();

        /**
         * Returns a status int for a proposed begin and end, with the slot being edited passed as
         * currentBegin and currentEnd.
         */
        abstract int checkBizTime(String begin, String end, String currentBegin, String currentEnd);
    }


    class BusinessHourItem implements BinderListener {

        String mBegin;
        String mEnd;
        /**
         * Display text built in the constructor, and the only field equals compares.
         */
        String mBusinessHour;
        String notice;
        /**
         * True only when the source list holds exactly one slot.
         */
        boolean isSingle;

        BusinessHourItem(String begin, String end, String notice, boolean isSingle) {
            this.mBegin = begin;
            this.mEnd = end;
            this.notice = notice;
            this.isSingle = isSingle;
            // When begin does not parse earlier than end, including equal times, the range is
            // shown as running into the next day ("次日").
            this.mBusinessHour = TimeFormatUtils.parseTime(begin) < TimeFormatUtils.parseTime(end) ? begin + "-" + end : begin + "-次日" + end;
        }


        /**
         * Items with the same display text are equal even when their notice or isSingle differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BusinessHourItem)) {
                return false;
            }

            BusinessHourItem item = (BusinessHourItem) obj;
            return item.mBusinessHour.equals(this.mBusinessHour);
        }

        static ArrayList<BusinessHourItem> convertListFromBizTimeListEntity(BizTimeListEntity businessHours) {
            ArrayList<BusinessHourItem> result = new ArrayList<>();
            // A null time list gives an empty result instead of failing.
            if (businessHours.time != null) {
                int size = businessHours.time.size();
                for (int i = 0; i < size; i++) {
                    BizTimeEntity item = businessHours.time.get(i);
                    // Each item learns whether it is the only slot, so a list of two marks both
                    // items false.
                    result.add(new BusinessHourItem(item.begin, item.end, item.notice, size > 1 ? false : true));
                }
            }
            return result;
        }
    }

    /**
     * Twenty-four hour labels, from 00 to 23.
     */
    String[] hourOptions = {
            "00点", "01点", "02点", "03点", "04点", "05点", "06点", "07点", "08点", "09点",
            "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点",
            "20点", "21点", "22点", "23点"
    };

    /**
     * Minutes come only in ten-minute steps.
     */
    String[] minuteOptions = {"00分", "10分", "20分", "30分", "40分", "50分"};

    /**
     * Callbacks for a list row, carrying the begin and end of the slot to edit or delete.
     */
    interface BusinessHourOperateListener {
        void onEditBusinessHour(String begin, String end);

        void onDeleteBusinessHour(String begin, String end);
    }


}
