/*
 * Presenter for the about page: on create it pushes the current upgrade need into the view, and on
 * a click it posts the upgrade manager's download entity to the upgrade transporter.
 */
package com.didi.soda.merchant.business.setting.version;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeManager;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeTransporter;

/**
 * 设置-关于页面
 */
public class VersionPresenter extends MvpPresenter<VersionView> implements View.OnClickListener {

    @Override
    public void onCreate() {
        // 是否需要更新
        getLogicView().updateState(MerchantUpgradeManager.getInstance().needsUpgrade());
    }

    @Override
    public void onClick(View view) {
        // 关于页面 点击升级
        MerchantUpgradeTransporter.getInstance().post(MerchantUpgradeManager.getInstance().getDownloadEntity());

    }
}
