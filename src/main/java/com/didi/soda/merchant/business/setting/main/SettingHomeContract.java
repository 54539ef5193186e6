/*
 * Declares the two halves of the settings home screen: the presenter pushes ready-made strings and
 * flags into the view's show methods, and the view calls loadData and logout on the presenter. The
 * abstract methods have no access modifier, so implementations must live in this package.
 */
package com.didi.soda.merchant.business.setting.main;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

public interface SettingHomeContract {
    abstract class View extends MvpView<Presenter> {
        abstract void showLoading();

        abstract void hideLoading();

        abstract void showBizTime(String bizTimeString);

        abstract void showProduceTime(String produceTimeText);

        abstract void showPrinter(String text, boolean isConnected);

        abstract void showSelfDelivery(boolean isSupport, boolean isFilledInfo, String link);

        abstract void showAccountMobile(String account);

        abstract void showKeepAlive(boolean hideMessageEntry);
    }

    abstract class Presenter extends MvpPresenter<View> {
        abstract void loadData();

        abstract void logout();
    }
}
