/*
 * Main activity page view. On create it starts the background MerchantService if LEDeviceRepo
 * holds a Bluetooth device; otherwise it turns off ErrorRepo notifications. In both cases it then
 * records the current Wi-Fi state in ErrorRepo. It also shows the upgrade popup, whose confirm
 * handler either installs an already downloaded APK or asks the presenter to download it. Other
 * methods stop the service, toggle the menu button and drawer lock together, and log out back to
 * the splash screen. The three bound view fields are filled by MainView_ViewBinding and must not
 * be used before binding or after unbinding.
 */
package com.didi.soda.merchant.bizs.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.didi.app.nova.foundation.util.LoggerFactory;
import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.app.MainActivity;
import com.didi.soda.merchant.app.SplashActivity;
import com.didi.soda.merchant.app.service.MerchantService;
import com.didi.soda.merchant.bizs.login.LoginManager;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.AppConfig;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.printer.LEDeviceRepo;
import com.didi.soda.merchant.repos.ErrorRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.sofa.utils.ApkUtils;
import com.didichuxing.foundation.util.NetworkUtil;

public class MainView extends PageView<MainPresenter> {
    private MainActivity activity;

    /**
     * The drawer, menu button and popup container are assigned by MainView_ViewBinding from layout
     * ids, and unbind sets them back to null.
     */
    @BindView
    DrawerLayout mDlDetail;
    @BindView
    ImageButton mMenuBackButton;
    @BindView
    FrameLayout mPopupContainerFl;

    private Logger logger = LoggerFactory.getLogger(MainView.class.getSimpleName());

    public MainView(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 启动后台轮训任务
        BluetoothDevice device = RepoManager.get(LEDeviceRepo.class).getDevice();
        // With no stored device nothing is started, and ErrorRepo notifications are switched off
        // instead.
        if (device != null) {
            MerchantService.start(activity, MerchantService.createIntent(activity, device));
        } else {
            RepoManager.get(ErrorRepo.class).setNotificationEnabled(false);
        }
        // Runs on every create whichever branch was taken, so ErrorRepo always starts with the
        // current Wi-Fi state.
        RepoManager.get(ErrorRepo.class).setWifiEnabled(NetworkUtil.isWifiConnected(getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除 popupContainer 的弹窗
        mPopupContainerFl.removeAllViews();
    }

    public void onShopUpdated(Shop shop) {
    }

    public void stopMerchantService() {
        // Any exception from stopping the service is printed and swallowed, so callers continue
        // even if the stop fails.
        try {
            Intent service = new Intent(activity, MerchantService.class);
            activity.stopService(service);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 检查更新弹窗
     */
    public void showUpgradePopup(AppConfig.VersionInfo versionInfo) {
        // The popup is shown through the model returned by createModel, so a null model means the
        // popup is skipped and only a debug line is logged.
        if (activity.createModel() == null) {
            logger.debug("instrument == null, not show upgrade");
            return;
        }

        // For a forced upgrade hasCancel and cancelable are both false, leaving confirm as the
        // only way out; for an optional upgrade both are true.
        final PopupConfirm.Builder builder = PopupFactory.createConfirm()
                .title("发现新版本 V" + versionInfo.getAppVersion())
                .hasCancel(!versionInfo.isForceUpgrade())
                .cancelable(versionInfo.isForceUpgrade() ? false : true)
                .subtitle(versionInfo.getDescription())
                .onConfirm((builder1, bundle) -> onUpgradeConfirmed(versionInfo, (PopupConfirm.Builder) builder1,
                        bundle));
        builder.show(activity.createModel(), "UpgradePopup");
    }

    /**
     * 检查更新弹窗确定更新点击后的逻辑
     */
    final void onUpgradeConfirmed(AppConfig.VersionInfo versionInfo, PopupConfirm.Builder builder, Bundle bundle) {
        // The popup is dismissed after confirm only for optional upgrades; for a forced upgrade it
        // stays on screen.
        if (!versionInfo.isForceUpgrade()) {
            builder.dismiss();
        }

        // A non-null local path means the APK is already present and is installed directly;
        // otherwise the presenter downloads it using the URL and MD5, and a toast reports the
        // download.
        if (versionInfo.getLocalFilePath() != null) {
            ApkUtils.install(versionInfo.getLocalFilePath(), getContext());
        } else {
            getPresenter().downloadFile(versionInfo.getApkUrl(), versionInfo.getApkMd5());
            ToastUtils.showInfo(getContext(), "正在下载更新文件...");
        }
    }

    /**
     * 显示 toast
     */
    public void showToast(String message) {
        // A null message shows nothing.
        if (message != null) {
            ToastUtils.showAlert(activity, message);
        }
    }

    /**
     * 设置左上角 menu 可见性
     *
     * @param isBackStyle true 显示按钮并解锁侧滑菜单，false 隐藏按钮并锁定侧滑菜单
     */
    public void setMenuBackVisible(boolean isBackStyle) {
        if (!isBackStyle) {
            ViewUtils.hide(mMenuBackButton);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            ViewUtils.show(mMenuBackButton);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void logout() {
        // Login state is cleared first, then the splash activity is started and this activity is
        // finished.
        LoginManager.logout();

        // 跳转至启动页
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

}
