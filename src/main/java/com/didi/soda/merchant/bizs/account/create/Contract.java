/*
 * Pairs the create-account page view with its presenter. The view also implements
 * LoadingStateView, which lets the presenter drive a loading display while an account is being
 * created.
 */
package com.didi.soda.merchant.bizs.account.create;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.support.LoadingStateView;

/**
 * 创建账号页的 View 与 Presenter 约定
 */
interface Contract {

    /**
     * 创建账号View
     */
    abstract class AbsCreateAccountView extends PageView<AbsCreateAccountPresenter> implements LoadingStateView {

        public AbsCreateAccountView() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }
    }

    /**
     * 创建账号Presenter
     */
    abstract class AbsCreateAccountPresenter extends PagePresenter<AbsCreateAccountView> {

        public AbsCreateAccountPresenter() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        /**
         * CreateAccountView.submit calls this only after both strings are non-empty, and always
         * passes 2 as clientType.
         */
        abstract void createAccount(String accountName, String accountPhone, int clientType);
    }
}
