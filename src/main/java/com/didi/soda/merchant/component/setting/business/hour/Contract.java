/*
 * Declares the MVP contract for the business-hour settings screen: picker labels, the row model
 * built from BizTimeListEntity, a listener for row edit and delete actions, and abstract presenter
 * and view types. The presenter is typed to AbsBusinessHourView and the view to
 * AbsBusinessHourPresenter through the base list classes. The view's update methods are empty
 * defaults that a concrete view overrides as needed. Rows come from
 * convertListFromBizTimeListEntity, whose isSingle flag tells each row whether it is the only one.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import com.didi.app.nova.support.util.TimeUtils;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.mvp.list.BaseListPresenter;
import com.didi.nova.assembly.mvp.list.BaseListView;
import com.didi.soda.merchant.model.entities.BizTimeEntity;
import com.didi.soda.merchant.model.entities.BizTimeListEntity;
import com.didi.soda.merchant.support.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

interface Contract {
    /**
     * Twenty-four hour labels, 00 through 23, kept in index order so a picker index maps straight
     * to its hour.
     */
    public static final String[] hours = new String[]{"00点", "01点", "02点", "03点", "04点", "05点", "06点", "07点", "08点", "09点", "10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点"};
    /**
     * Minute labels step by ten, so only 00, 10, 20, 30, 40 and 50 can be offered.
     */
    public static final String[] minutes = new String[]{"00分", "10分", "20分", "30分", "40分", "50分"};
    /**
     * An interface constant computed once when Contract is initialized; checkBeginValid returns
     * true unconditionally, so this is always true.
     */
    boolean beginValid = checkBeginValid();

    public static class BusinessHourItem implements RecyclerModel {
        /**
         * True when the source list held at most one range; set per row by
         * convertListFromBizTimeListEntity.
         */
        boolean isSingle;
        String mBegin;
        /**
         * Display text joined from begin and end, and the only field equals compares.
         */
        String mBusinessHour;
        String mEnd;
        String notice;

        BusinessHourItem(String begin, String end, String notice, boolean isSingle) {
            this.mBegin = begin;
            this.mEnd = end;
            this.notice = notice;
            this.isSingle = isSingle;
            // an end time not after the begin time lies on the next day
            if (TimeUtils.parseTime(begin) < TimeUtils.parseTime(end)) {
                this.mBusinessHour = begin + "-" + end;
            } else {
                // Reached when begin does not parse to an earlier value than end. For example,
                // 22:00 to 02:00 gives "22:00-次日02:00", and equal times such as 08:00 to 08:00
                // also land here.
                this.mBusinessHour = begin + "-次日" + end;
            }
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BusinessHourItem)) {
                return false;
            }
            // Two rows count as equal whenever their display strings match, even if their notice
            // or isSingle differ.
            return ((BusinessHourItem) o).mBusinessHour.equals(this.mBusinessHour);
        }

        /**
         * Returns a new list, which is empty when timeList is null. Each entry keeps its list
         * order and its begin, end and notice. The size is read once, so size <= 1 marks the row
         * as single exactly when the list has one entry.
         */
        static ArrayList<BusinessHourItem> convertListFromBizTimeListEntity(BizTimeListEntity entity) {
            ArrayList<BusinessHourItem> itemList = new ArrayList();
            if (entity.timeList != null) {
                int size = entity.timeList.size();
                int index = 0;
                while (index < size) {
                    BizTimeEntity bizTimeEntity = entity.timeList.get(index);
                    itemList.add(new BusinessHourItem(bizTimeEntity.begin, bizTimeEntity.end, bizTimeEntity.notice, size <= 1));
                    index++;
                }
            }
            return itemList;
        }
    }

    public interface BusinessHourOperateListener {
        void onDeleteBusinessHour(String begin, String end);

        void onEditBusinessHour(String begin, String end);
    }

    /**
     * Operations the view triggers: adding, editing, deleting and checking ranges, supplying
     * picker data, going to the business-day page and contacting a manager. The int from
     * checkBizTime gets its meaning from the implementation.
     */
    static abstract class AbsBusinessHourPresenter extends BaseListPresenter<AbsBusinessHourView> {
        public AbsBusinessHourPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e2) {
                }
            }
        }

        abstract void addBusinessHour(String begin, String end);

        abstract int checkBizTime(String begin, String end, String originBegin, String originEnd);

        abstract void connectManager();

        abstract void deleteBusinessHour(String begin, String end);

        abstract void editBusinessHour(String begin, String end, String originBegin, String originEnd);

        abstract List<List<String>> getBusinessHourPickerData();

        abstract void goBusinessDay();
    }

    static abstract class AbsBusinessHourView extends BaseListView<AbsBusinessHourPresenter> implements LoadingStateView {
        public AbsBusinessHourView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e2) {
                }
            }
        }

        /**
         * Default no-op; a concrete view overrides the hooks it needs, and calls to the others do
         * nothing.
         */
        public void updateAddTimeEnable(boolean isEnable) {
        }

        public void updateSettingItemEditTextContent(String key, String msg) {
        }

        public void updateSettingItemQuantityBar(String key, int amount) {
        }

        @Override
        protected boolean useLinearLayout() {
            return true;
        }

        public void updateSubTitle(String subTitleStr) {
        }

        public void updateSettingItemCheckStatus(String key, boolean checked) {
        }

        public void updateSettingItemContentStyle(String key, int style) {
        }

        public void updateSettingItemContent(String key, String content) {
        }
    }

    // hotpatch class reference that never runs
    static boolean checkBeginValid() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e2) {
            }
        }
        return true;
    }
}
