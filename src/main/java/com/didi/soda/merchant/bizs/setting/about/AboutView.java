/*
 * Shows the app version row and runs the update dialog. initVersionView sets hasUpdate and the row
 * texts, and a click on the row then either opens a PopupComponent dialog or shows a toast.
 * Confirming in the dialog starts the download and switches it to its progress display. After
 * that, the onDownload callbacks record downloadState and write progress text into the dialog, and
 * clicks on the progress area act on that recorded state.
 */
package com.didi.soda.merchant.bizs.setting.about;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.widget.ButtonTheme;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.popup.PopupComponent;
import com.didi.soda.merchant.widget.toast.ToastUtils;

class AboutView extends Contract.AbsAboutView {

    /**
     * These state values are only compared for equality in onUpdateActionClick, so their numeric
     * order has no meaning.
     */
    private static final int DOWN_LOAD_STATE_UNINITIALIZED = 0;

    private static final int DOWN_LOAD_STATE_PREPARING = 1;

    private static final int DOWN_LOAD_STATE_PROGRESSING = 2;

    private static final int DOWN_LOAD_STATE_FAIL = 3;

    private static final int DOWN_LOAD_STATE_STOP = 4;

    private static final int DOWN_LOAD_STATE_FINISH = 5;

    @BindView(R.id.fl_app_version) FrameLayout mAppVersionFl;
    @BindView(R.id.tv_app_version_label) TextView mAppVersionLabelTv;
    @BindView(R.id.tv_app_version_state) TextView mAppVersionStateTv;

    private boolean hasUpdate;

    /**
     * Starts as UNINITIALIZED, and only the onDownload callbacks change it. Nothing here sets it
     * back, so a dialog opened again keeps the last state.
     */
    private int downloadState = DOWN_LOAD_STATE_UNINITIALIZED;

    /**
     * Set by showUpdateDialog, and each call replaces the previous dialog; the download callbacks
     * write into whichever dialog it holds at that moment.
     */
    PopupComponent updateDialog;

    private Logger logger = LoggerFactory.getLogger("about");

    AboutView() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindListeners();
    }

    private void bindListeners() {
        mAppVersionFl.setOnClickListener(this::onVersionClick);
    }

    final void onVersionClick(View v) {
        // hasUpdate stays false until initVersionView has run, so a click before that shows the
        // latest-version toast.
        if (hasUpdate) {
            showUpdateDialog();
        } else {
            ToastUtils.show(getContext(), getString(R.string.merchant_setting_about_is_latest_version));
        }
    }

    private void showUpdateDialog() {
        // The version name first fills the same version format used by the row label and is then
        // placed in the update format; the subtitle is the feature text from the presenter.
        updateDialog = new PopupComponent()
                .title(String.format(getString(R.string.merchant_setting_about_update_version_format),
                        formatVersionText(getPresenter().getLatestAppVersionName())))
                .subtitle(getPresenter().getLatestAppVersionFeature())
                .cancelable(true).hasConfirm(true).hasCancel(true)
                .confirmTheme(ButtonTheme.forConfirm()).cancelTheme(ButtonTheme.forCancel())
                .onProgressClick(this::onUpdateActionClick).onConfirm(this::onUpdateConfirmClick)
                .onCancel(AboutView::onUpdateDialogCancel);
        getScopeContext().getNavigator().showDialog(updateDialog, "UpdatePopup");
    }

    // Depending on the download state, a click pauses, resumes or installs.
    final void onUpdateActionClick(PopupComponent dc, Bundle bundle) {
        // No case matches UNINITIALIZED, so a click before any download callback does nothing. For
        // example, in FAIL or STOP the click calls downloadLatestApp again, and in FINISH it asks
        // for installation.
        switch (downloadState) {
            case DOWN_LOAD_STATE_PREPARING:
            case DOWN_LOAD_STATE_PROGRESSING: {
                getPresenter().stopDownloadLatestApp();
                break;
            }
            case DOWN_LOAD_STATE_FAIL:
            case DOWN_LOAD_STATE_STOP: {
                getPresenter().downloadLatestApp();
                break;
            }
            case DOWN_LOAD_STATE_FINISH: {
                getPresenter().installDownloadedApp();
                break;
            }
        }
    }

    // Starts the download and switches the dialog to its progress view.
    final void onUpdateConfirmClick(PopupComponent dc, Bundle bundle) {
        // downloadState is not changed here; it keeps its old value until one of the onDownload
        // callbacks runs.
        getPresenter().downloadLatestApp();
        ViewUtils.hide(dc.buttonLayout);
        dc.showProgress();
    }

    static final void onUpdateDialogCancel(PopupComponent dc, Bundle bundle) {
        dc.dismiss();
    }

    @Override
    void initVersionView(String name, boolean hasUpdate) {
        // Stored for onVersionClick, which uses it to choose between the dialog and the toast.
        this.hasUpdate = hasUpdate;
        mAppVersionLabelTv.setText(formatVersionText(name));
        if (hasUpdate) {
            mAppVersionStateTv.setText(getString(R.string.merchant_setting_about_update_version));
            mAppVersionStateTv.setTextColor(getColor(R.color.merchant_FF7A45));
        } else {
            mAppVersionStateTv.setText(getString(R.string.merchant_setting_about_is_latest_version));
            mAppVersionStateTv.setTextColor(getColor(R.color.merchant_666666));
        }
    }

    @Override
    void onDownloadProgress(int progress) {
        downloadState = DOWN_LOAD_STATE_PROGRESSING;
        // The same progress value drives both the bar and the text; for 42 the text ends with 42
        // followed by the merchant_common_percent string.
        updateDialog.setProgress(progress);
        updateDialog.setProgressText("正在下载" + progress + getString(R.string.merchant_common_percent));
    }

    @Override
    void onDownloadPrepare() {
        logger.info("onDownloadPrepare");
        downloadState = DOWN_LOAD_STATE_PREPARING;
        updateDialog.setProgressText("正在准备下载");
    }

    @Override
    void onDownloadFail() {
        logger.info("onDownloadFail");
        downloadState = DOWN_LOAD_STATE_FAIL;
        updateDialog.setProgressText("下载失败，点击重试");
    }

    @Override
    void onDownloadStop() {
        logger.info("onDownloadStop");
        downloadState = DOWN_LOAD_STATE_STOP;
        updateDialog.setProgressText("已暂停下载，点击重新下载");
    }

    @Override
    void onDownloadFinish() {
        logger.info("onDownloadFinish");
        downloadState = DOWN_LOAD_STATE_FINISH;
        updateDialog.setProgressText("下载完成，点击安装");
        // Sets the bar to 100 so it shows full even if the last onDownloadProgress reported less.
        updateDialog.setProgress(100);
    }

    private String formatVersionText(String name) {
        // name fills the merchant_setting_about_version_format pattern through String.format; the
        // row label and the dialog title both use the result.
        return String.format(getString(R.string.merchant_setting_about_version_format), name);
    }
}
