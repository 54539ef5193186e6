/*
 * Defines the account page's MVP pair: the view accepts the phone number, and the presenter
 * declares the change-password navigation.
 */
package com.didi.soda.merchant.business.setting.account;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

interface Contract {

    abstract class AbsAccountView extends MvpView<AbsAccountPresenter> {

        abstract void initView(String phoneNumber);
    }

    abstract class AbsAccountPresenter extends MvpPresenter<AbsAccountView> {

        abstract void goChangePasswordPage();
    }
}
