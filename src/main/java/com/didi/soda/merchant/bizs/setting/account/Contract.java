/*
 * Pairs the account page's view and presenter types, with each abstract base parameterised by the
 * other's type. The view side declares initView to show a phone number, and the presenter side
 * declares the jump to the change-password page.
 */
package com.didi.soda.merchant.bizs.setting.account;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;

/**
 * 账号设置页面
 */
interface Contract {

    abstract class AbsAccountView extends PageView<AbsAccountPresenter> {
        public AbsAccountView() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * 初始化页面
         */
        abstract void initView(String phoneNumber);
    }

    abstract class AbsAccountPresenter extends PagePresenter<AbsAccountView> {
        public AbsAccountPresenter() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        /**
         * 跳转到修改密码页面
         */
        abstract void goChangePasswordPage();
    }
}
