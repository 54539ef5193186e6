/*
 * Declares the view and presenter pair for the account-creation screen. The view is an MvpView
 * tied to the presenter type and also exposes ProgressView. The presenter is an MvpPresenter tied
 * to the view and must implement createAccount, which the view calls on submit.
 */
package com.didi.soda.merchant.business.account.permission.create;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.support.ProgressView;

interface Contract {

    abstract class AbsCreateAccountView extends MvpView<AbsCreateAccountPresenter> implements ProgressView {

        public AbsCreateAccountView() {
        }
    }

    abstract class AbsCreateAccountPresenter extends MvpPresenter<AbsCreateAccountView> {

        public AbsCreateAccountPresenter() {
        }

        /**
         * 创建账号
         * @param accountName 账号名
         * @param accountPhone 手机号
         * @param role 角色标识
         */
        abstract void createAccount(String accountName, String accountPhone, int role);
    }
}
