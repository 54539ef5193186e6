/*
 * Contract between the business-day view and presenter. It holds the shared weekday keys and the
 * presenter's submit hook. It also holds view update hooks that do nothing unless a subclass
 * overrides them.
 */
package com.didi.soda.merchant.component.setting.business.day;

import com.didi.app.nova.skeleton.ComponentView;
import com.didi.app.nova.skeleton.Presenter;
import com.didi.soda.merchant.support.ILoadingView;

import java.util.List;

interface Contract {
    /**
     * Seven weekday labels, Monday through Sunday. They serve as the setting-item keys and also
     * fix the order of the 1/0 list sent on submit.
     */
    public static final String[] weekDays = new String[]{"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};

    abstract class
    AbsBusinessDayPresenter extends Presenter<AbsBusinessDayView> {
        public AbsBusinessDayPresenter() {
        }

        abstract void submitBusinessDay(List<Integer> openDays);
    }

    abstract class
    AbsBusinessDayView extends ComponentView<AbsBusinessDayPresenter> implements ILoadingView {
        public AbsBusinessDayView() {
        }

        public void updateSettingItemContent(String key, String content) {
        }

        public void updateSettingItemContentStyle(String key, int style) {
        }

        public void updateSettingItemCheckStatus(String key, boolean checked) {
        }

        public void updateSettingItemQuantityBar(String key, int amount) {
        }

        public void updateSettingItemEditTextContent(String key, String text) {
        }
    }
}
