/*
 * Declares the notification page's view and presenter pair. The presenter reports whether system
 * notifications are enabled and opens the system notification settings. The view base adds no
 * methods of its own and only fixes its presenter type to AbsNotificationPresenter.
 */
package com.didi.soda.merchant.bizs.setting.notification;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;

/**
 * 消息提醒页面
 */
interface Contract {

    abstract class AbsNotificationView extends PageView<AbsNotificationPresenter> {
        public AbsNotificationView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }
    }

    abstract class AbsNotificationPresenter extends PagePresenter<AbsNotificationView> {
        public AbsNotificationPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * 是否开启系统消息提醒
         *
         * @return true：消息提醒开启
         */
        abstract boolean areNotificationsEnabled();

        /**
         * 跳转到系统设置页面
         */
        abstract void goSystemNotificationSetting();
    }
}
