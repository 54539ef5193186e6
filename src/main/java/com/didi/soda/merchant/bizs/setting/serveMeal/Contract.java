/*
 * Declares the paired abstract view and presenter for the serve-meal-time page. The view also
 * implements LoadingStateView. Its updateSettingItem methods each take a setting item key and have
 * empty default bodies, so a subclass overrides only the updates it supports. The presenter's one
 * abstract step, submitServeMealTime, receives the text the user entered.
 */
package com.didi.soda.merchant.bizs.setting.serveMeal;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.support.LoadingStateView;

interface Contract {
    abstract class AbsMealHourView extends PageView<AbsMealHourPresenter> implements LoadingStateView {
        public AbsMealHourView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Empty default: calling any of these update methods on a view that does not override it
         * has no effect.
         */
        public void updateSettingItemCheckStatus(String key, boolean isChecked){}

        public void updateSettingItemContentStyle(String key, int style){}

        public void updateSettingItemQuantityBar(String key, int percent){}

        public void updateSettingItemContent(String key, String conent){}

        public void updateSettingItemEditTextContent(String key, String content){}
    }

    abstract class AbsMealHourPresenter extends PagePresenter<AbsMealHourView> {
        public AbsMealHourPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * Package-private and abstract; input is the raw edit-text content, passed as-is with no
         * parsing.
         */
        abstract void submitServeMealTime(String input);
    }
}
