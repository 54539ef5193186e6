/*
 * Shows the upgrade dialog for a DownloadEntity and forwards its button taps to a
 * PopupClickListener. bindDownloadEntity fills the dialog before show displays it. The progress
 * methods then update the same ProgressPopup. The popup registers itself as a canceller of its
 * page scope, so when the scope cancels, cancel dismisses the dialog and drops the popup config.
 */
package com.didi.soda.merchant.function.upgrade;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.soda.merchant.R;
import com.didi.upgrade.sdk.DownloadEntity;
import com.didi.upgrade.sdk.UpgradeReporter;

import rui.widget.popup.type.progress.ProgressPopup;

public class MerchantUpgradePopup implements com.didi.app.nova.skeleton.tools.TaskHandle
{
    /**
     * Progress taps are limited to one per two seconds; the other two callbacks have no limit.
     */
    public interface PopupClickListener
    {
        void onProgressClick();

        void onConfirmClick();

        void onFinishClick();
    }

    private com.didi.app.nova.skeleton.support.dialog.PopupDialog dialog;
    private ProgressPopup popupConfig;
    private Context context;
    /**
     * Time of the last accepted progress tap, in milliseconds; the starting 0 lets the first tap
     * through.
     */
    private long lastClickTime;
    private int progress;
    private PopupClickListener listener;
    /**
     * Set by show and cleared only by dismissDialog. It guards against showing twice and against
     * rebinding while shown.
     */
    private boolean showing;
    private PageScope scopeContext;

    public MerchantUpgradePopup(Context context, PageScope scopeContext)
    {
        this.context = context;
        this.scopeContext = scopeContext;
        if (dialog == null)
        {
            dialog = new com.didi.app.nova.skeleton.support.dialog.PopupDialog(context);
        }
        if (popupConfig == null)
        {
            popupConfig = new ProgressPopup();
            popupConfig.progressStyle = R.drawable.merchant_drawable_upgrade_progress_bg;
        }

        // scopeContext must be non-null, since its cancellers are used here.
        scopeContext.getCancellers().add(this);
    }

    public MerchantUpgradePopup bindDownloadEntity(DownloadEntity downloadEntity)
    {
        // While shown, the content is not rebound and null is returned, so chained calls need a
        // null check.
        if (showing)
        {
            return null;
        }
        dialog.setCancelable(false);
        popupConfig.title = String.format(context.getResources().getString(R.string.merchant_upgrade_title),
                downloadEntity.mAppVersion);
        popupConfig.message = Html.fromHtml(downloadEntity.mDescription).toString();
        popupConfig.clickListener = this::onProgressClicked;
        // Items are cleared first, so binding again does not duplicate buttons.
        popupConfig.getLeftItems().clear();
        popupConfig.getRightItems().clear();
        // Forced upgrades get no later-upgrade button, so the left side then holds only the
        // confirm button.
        if (!downloadEntity.isForce)
        {
            popupConfig.addLeftItem("稍后升级", "BUTTON_MAIN_ORANGE", this::onDismissClicked);
        }
        popupConfig.addLeftItem("马上升级", "BUTTON_MAIN_ORANGE", this::onConfirmClicked);
        popupConfig.addRightItem("安装", "BUTTON_MAIN_ORANGE", this::onFinishClicked);

        dialog.setPopup(popupConfig);
        return this;
    }

    private void onProgressClicked(View v)
    {
        long curTime = System.currentTimeMillis();
        // Example: after a tap accepted at 0 ms, a tap at 1500 is ignored and one at 2600 passes,
        // since the gap must exceed 2000. With no listener set, the time is not updated.
        if (curTime - lastClickTime > 2000 && listener != null)
        {
            lastClickTime = curTime;
            listener.onProgressClick();
        }
    }

    private void onDismissClicked(View v)
    {
        UpgradeReporter.reportDialogIgnore();
        dismissDialog();
    }

    private void onConfirmClicked(View v)
    {
        UpgradeReporter.reportDialogConfirm();
        if (listener != null)
        {
            listener.onConfirmClick();
        }
    }

    private void onFinishClicked(View v)
    {
        if (listener != null)
        {
            listener.onFinishClick();
        }
    }

    public MerchantUpgradePopup setClickListener(PopupClickListener listener)
    {
        this.listener = listener;
        return this;
    }

    public MerchantUpgradePopup show()
    {
        if (scopeContext == null || dialog == null || showing)
        {
            return this;
        }
        UpgradeReporter.reportDialogShow();
        showing = true;
        scopeContext.getNavigator().showDialog(dialog, "merchant_upgrade_popup_tag");
        return this;
    }

    public MerchantUpgradePopup setProgressText(String text)
    {
        // Reuses the last computed percentage with new text.
        popupConfig.setProgress(progress, text);
        return this;
    }

    public MerchantUpgradePopup updateProgress(long downloaded, long total, boolean failed)
    {
        String content;
        if (failed || total <= 0)
        {
            content = context.getResources().getString(R.string.merchant_upgrade_failed);
        }
        else
        {
            // Computed in double, so the percentage is not cut to 0 by integer division: 512 of
            // 2048 bytes gives 25. The failed branch leaves progress at its last value.
            progress = (int) (downloaded * 100.0 / total);
            content = String.format(context.getResources().getString(R.string.merchant_upgrade_download_progress), progress);
        }
        popupConfig.setProgress(progress, content);
        return this;
    }

    public MerchantUpgradePopup showError(String errorMsg)
    {
        // The error text replaces the title before the second panel is shown.
        popupConfig.setTitle(errorMsg);
        popupConfig.showSecondPanel();
        return this;
    }

    private void dismissDialog()
    {
        if (dialog != null)
        {
            // Cleared first, so show can run again.
            showing = false;
            dialog.dismiss();
        }
    }

    @Override
    public void cancel()
    {
        // After cancel popupConfig is null, so setProgressText, updateProgress, showError and
        // bindDownloadEntity must not be called again.
        dismissDialog();
        if (popupConfig != null)
        {
            popupConfig = null;
        }
    }
}
