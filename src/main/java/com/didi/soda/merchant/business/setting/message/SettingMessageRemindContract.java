/*
 * Declares the view and presenter halves of the message-remind settings screen as nested abstract
 * classes that are bound to each other through their generic parameters. The presenter calls the
 * show methods to render the TTS, one-click and per-setting status and to raise dialogs. The view
 * forwards user actions back through the four presenter methods.
 */
package com.didi.soda.merchant.business.setting.message;

import com.didi.soda.nova.ka.constant.KASettingType;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;

public interface SettingMessageRemindContract {

    abstract class View extends MvpView<Presenter> {

        abstract void showTTSStatus(boolean status);

        abstract void showOneClickSetting(boolean enabled);

        abstract void showAccessibilityDialog();

        abstract void showAllSuccessTip();

        abstract void showRetryDialog(int failureCount);

        /**
         * The view passes matchedLevel to getString, so it must be a string resource id; type
         * selects the dialog title.
         */
        abstract void showManualSettingDialog(@KASettingType.TYPE int type, int matchedLevel);

        abstract void showWlanNeverSleepStatus(boolean status);

        abstract void showNotificationStatus(boolean status);

        abstract void showLockStatus(boolean status);

        abstract void showBackStatus(boolean status);

    }

    abstract class Presenter extends MvpPresenter<View> {

        abstract void setTTSCycleEnabled(boolean enabled);

        abstract void toOneClickSetting(boolean tip);

        abstract void toManualSetting(@KASettingType.TYPE int type);

        abstract void openSetting(@KASettingType.TYPE int type);
    }

}
