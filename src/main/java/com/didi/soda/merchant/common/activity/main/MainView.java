/*
 * Android view for the main screen. It binds the drawer, the menu button and the popup container,
 * and offers the methods MainPresenter calls to lock the drawer, show toasts, stop the service,
 * log out and drive the upgrade popup. On creation it reconnects a saved Bluetooth device through
 * MerchantService; with no device, it turns ErrorRepo notifications off. It then records current
 * network availability in ErrorRepo. The upgrade popup is built once and reused, and its clicks
 * are routed back to the presenter.
 */
package com.didi.soda.merchant.common.activity.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.common.activity.SplashActivity;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.printer.LEDeviceRepo;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradePopup;
import com.didi.upgrade.sdk.DownloadEntity;
import com.didichuxing.foundation.util.NetworkUtil;

public class MainView extends MvpView<MainPresenter> {
    @BindView(R.id.merchant_dl_main_drawer)
    DrawerLayout mDlDetail;

    @BindView(R.id.merchant_ib_title_bar_menu_back)
    ImageButton mMenuBackButton;

    @BindView(R.id.root_popup_container)
    FrameLayout mPopupContainerFl;

    /**
     * Used as the Context for service and activity intents and finished on logout.
     */
    private MainActivity activity;
    private Logger2 logger = LoggerProvider.getLogger(MainView.class.getSimpleName());
    /**
     * Created lazily by the first showUpgradePopup; until then the status, progress and completion
     * methods do nothing.
     */
    private MerchantUpgradePopup upgradePopup;
    /**
     * Copied from the stop flag of updateUpgradeProgress; the progress click calls the presenter
     * only while it is true, which is after a failed download.
     */
    private boolean downloading;

    public MainView(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The fields are bound against the container view, and no view of its own is returned.
        ButterKnife.bind(this, container);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothDevice bluetoothDevice = RepoAccess.getRepo(LEDeviceRepo.class).getDevice();
        if (bluetoothDevice != null) {
            // 自动蓝牙连接
            MerchantService.startServiceSafely(activity, MerchantService.makeConnectIntent(activity, bluetoothDevice));
        } else {
            RepoAccess.getRepo(ErrorRepo.class).setNotificationEnabled(false);
        }
        // Records network availability as it is at creation time only.
        RepoAccess.getRepo(ErrorRepo.class).setWifiEnabled(NetworkUtil.isAvailable(getContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPopupContainerFl.removeAllViews();
    }

    void showUpgradePopup(DownloadEntity input) {
        // Only the first call binds the entity; later calls reuse the popup with the entity it
        // already has and just show it again.
        if (upgradePopup == null) {
            upgradePopup = new MerchantUpgradePopup(getContext(), getScopeContext())
                    .bindDownloadEntity(input)
                    .setClickListener(new MerchantUpgradePopup.PopupClickListener() {
                        @Override
                        public void onProgressClick() {
                            if (downloading) {
                                getPresenter().onUpgradeClick();
                            }
                        }

                        @Override
                        public void onConfirmClick() {
                            getPresenter().onUpgradeClick();
                        }

                        @Override
                        public void onFinishClick() {
                            getPresenter().installUpgrade();
                        }
                    });
        }
        upgradePopup.show();
    }

    void showUpgradeStatus(String status) {
        if (upgradePopup != null) {
            upgradePopup.setProgressText(status);
        }
    }

    void updateUpgradeProgress(long currSize, long totalSize, boolean stop) {
        downloading = stop;
        if (upgradePopup != null) {
            upgradePopup.updateProgress(currSize, totalSize, stop);
        }
    }

    void showUpgradeComplete() {
        if (upgradePopup != null) {
            upgradePopup.showError(getContext().getResources().getString(R.string.merchant_upgrade_complete));
        }
    }

    /**
     * Errors while stopping the service are printed and swallowed.
     */
    public void stopMerchantService() {
        try {
            Intent intent = new Intent(activity, MerchantService.class);
            activity.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // A null message shows nothing, so statuses without text raise no toast.
        if (msg != null) {
            ToastUtils.showError(activity, msg);
        }
    }

    /**
     * Disabled hides the menu button and locks the drawer closed; enabled reverses both.
     */
    public void setMenuEnabled(boolean enabled) {
        if (!enabled) {
            ViewUtils.hide(mMenuBackButton);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            ViewUtils.show(mMenuBackButton);
            mDlDetail.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Clears login, opens the splash screen and finishes this activity so the main screen is not
     * left on the back stack.
     */
    public void logout() {
        LoginManager.logout();
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
