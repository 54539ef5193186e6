/*
 * Defines the MVP contract for the business-day screen, along with the seven week-day labels
 * shared by the view and the presenter. The order of the labels sets the index order of the status
 * list in both directions.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.support.ProgressView;

import java.util.List;

interface Contract {

    /**
     * These labels also serve as check-item tags, and index i here is entry i of both the loaded
     * and the submitted lists.
     */
    static final String[] weekDays = {"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};

    abstract class AbsBusinessDayView extends MvpView<AbsBusinessDayPresenter> implements ProgressView {

        /**
         * The update hooks have empty default bodies, so a subclass overrides only the ones it
         * uses. BusinessDayView overrides only updateSettingItemCheckStatus.
         */
        public void updateSettingItemContent(String tag, String content) {
        }

        public void updateSettingItemContentStyle(String tag, int style) {
        }

        public void updateSettingItemCheckStatus(String tag, boolean isCheck) {
        }

        public void updateSettingItemQuantityBar(String tag, int quality) {
        }

        public void updateSettingItemEditTextContent(String tag, String text) {
        }
    }

    abstract class AbsBusinessDayPresenter extends MvpPresenter<AbsBusinessDayView> {
        /**
         * statuses holds one 0-or-1 value per entry in weekDays.
         */
        abstract void submitBusinessDay(List<Integer> statuses);
    }
}
