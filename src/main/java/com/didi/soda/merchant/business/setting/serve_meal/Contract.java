/*
 * Declares the presenter and view pair for the meal-time setting page. The view hands raw input
 * text to submitServeMealTime, and the presenter pushes values back through the updateSettingItem
 * methods, keyed by setting item.
 */
package com.didi.soda.merchant.business.setting.serve_meal;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.support.ProgressView;

interface Contract {

    abstract class AbsMealHourPresenter extends MvpPresenter<AbsMealHourView> {
        abstract void submitServeMealTime(String inputTime);
    }

    abstract class AbsMealHourView extends MvpView<AbsMealHourPresenter> implements ProgressView {
        /**
         * Every update method is an empty default, so a view overrides only the ones it needs and
         * calls to the others do nothing.
         */
        public void updateSettingItemContent(String itemKey, String content) {
        }

        public void updateSettingItemContentStyle(String itemKey, int style) {
        }

        public void updateSettingItemCheckStatus(String itemKey, boolean isChecked) {
        }

        public void updateSettingItemQuantityBar(String itemKey, int itemQuantity) {
        }

        public void updateSettingItemEditTextContent(String itemKey, String content) {
        }
    }

}
