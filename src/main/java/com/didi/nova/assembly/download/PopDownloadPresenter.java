/*
 * Runs an update dialog for one DownloadEntity. On create it looks for an already downloaded file
 * and labels the action as install or update; type 1 entities get only the progress area, whose
 * text acts as the button, while other entities get a positive and negative button row. The action
 * either installs the existing file or starts a download. The download listener drives the
 * progress text and then rebinds its click handler to install on completion or to retry on
 * failure. The shared downloading flag lets canDismiss refuse to close an optional dialog
 * mid-download, and onDestroy cancels any download.
 */
package com.didi.nova.assembly.download;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.foundation.download.DownloadEntity;
import com.didi.app.nova.foundation.download.DownloadListener;
import com.didi.app.nova.foundation.download.DownloadManager;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.base.BasePopupPresenter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sofa.utils.ApkInstaller;

import java.io.File;

public class PopDownloadPresenter extends BasePopupPresenter<PopupDownloadView> implements PopupDownloadView.Callback {
    private DownloadEntity downloadEntity;
    /**
     * File already present for this entity, or null; it decides whether the primary action
     * installs at once or downloads first.
     */
    private File patchFile;
    private Resources resources;
    private DownloadManager downloader;
    private Logger logger = LoggerFactory.getLogger("PopDownloadPresenter");
    /**
     * True from startDownload until the listener reports completion or failure; canDismiss reads
     * it.
     */
    private boolean downloading;
    /**
     * One shared instance, so handleFailure can restore the same handler that type 1 dialogs start
     * with.
     */
    private PopDownloadPresenter.DownloadClickListener downloadClickListener = new DownloadClickListener();

    public PopDownloadPresenter(DownloadEntity downloadEntity) {
        this.downloadEntity = downloadEntity;
    }

    @Override
    public void onCreate() {
        downloader = DownloadManager.getInstance(getContext().getApplicationContext());
        // The lookup uses mPatchUrl when it is non-empty and falls back to mUrl, so an entity with
        // both is matched on its patch URL.
        patchFile = downloader.getDownloadedFile(TextUtils.isEmpty(downloadEntity.mPatchUrl) ? downloadEntity.mUrl : downloadEntity.mPatchUrl);
        resources = getContext().getResources();
        applyColorStyle();
        String actionText;
        if (patchFile != null) {
            actionText = resources.getString(R.string.nova_download_install_now);
        } else {
            actionText = resources.getString(R.string.nova_download_update_now);
        }

        getLogicView().setPositiveText(actionText)
                .setHtmlMessage(downloadEntity.mDescription)
                .setCallback(this)
                .setTitle(
                        String.format(
                                resources.getString(R.string.nova_download_new_version), downloadEntity.mAppversion)
                );
        // Type 1 hides the button row and never sets a negative text, so the progress text is the
        // only control and the update cannot be declined here.
        if (downloadEntity.mType == 1) {
            getLogicView().setProgressLayoutVisibility(View.VISIBLE)
                    .setButtonLayoutVisibility(View.GONE)
                    .setProgressClickListener(downloadClickListener)
                    .setProgressText(actionText);
        } else {
            getLogicView().setNegativeText(resources.getString(R.string.nova_download_not_update));
        }
    }

    private void applyColorStyle() {
        if (downloadEntity.mColorType == 2) {
            // Context.getDrawable(int) exists only from API 21; older releases go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getLogicView().setProgressDrawable(getContext().getDrawable(R.drawable.nova_download_dialog_progressbar_bg_b));
            } else {
                getLogicView().setProgressDrawable(getContext().getResources().getDrawable(R.drawable.nova_download_dialog_progressbar_bg_b));
            }
            getLogicView().setPositiveBackground(R.drawable.nova_download_dialog_button_background_selector_b)
                    .setNegativeBackground(R.drawable.nova_download_dialog_button_background_selector_b);
        }
    }

    private void startDownload() {
        // Set before the download is requested so that canDismiss already refuses during the
        // waiting phase.
        downloading = true;
        // Reset the bar and text so that a retry after a partial download starts from a clean
        // state.
        getLogicView().setProgress(0);
        getLogicView().setProgressText(resources.getString(R.string.nova_download_waiting));
        downloader.download(downloadEntity, new DownloadListener() {
            {
                // never executed; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onFail(Throwable throwable, int state) {
                // Failure clears the flag and re-enables the progress text, which
                // DownloadClickListener disabled on tap, so the user can tap again.
                handleFailure(state);
                downloading = false;
                logger.info("onDownloadFail status" + state);
                getLogicView().setProgressClickable(true);
            }

            @Override
            public void onComplete(File file) {
                // The handler is replaced by one bound to the delivered file, so later taps
                // install instead of downloading again.
                getLogicView().setProgressClickable(true);
                logger.info("onPatchComplete" + file.getAbsolutePath());
                //update ui
                getLogicView().setTitle(resources.getString(R.string.nova_download_success))
                        .setProgressText(resources.getString(R.string.nova_download_install_now))
                        .setProgressClickListener(new InstallClickListener(file));
                downloading = false;
            }

            @Override
            public void onProgress(long current, long max) {
                logger.info("onProgress " + current + "  " + max + " " + current * 100.0d / max);
                // For example, current 512 and max 2048 give 25.0, cast to 25 and shown as "25%".
                int progress = (int) (current * 100.0d / max);
                // A value of 0 leaves the waiting text in place instead of showing "0%".
                if (progress > 0) {
                    getLogicView().setProgress(progress)
                            .setProgressText(progress + "%");
                }
            }

            @Override
            public void onPatchStart() {
                logger.info("onPatchStart");
                // Taps stay disabled while the installing text is shown.
                getLogicView().setProgressClickable(false);
                getLogicView().setProgressText(resources.getString(R.string.nova_download_installing));
            }
        });
    }

    private void handleFailure(int state) {
        // States 1–4 and 6–8 show the retry text and fall through to restore the download handler.
        // Any other state except 5 only restores the handler and keeps the current text. State 5
        // turns the progress area into a single styled button that cancels and dismisses. The
        // position of the default label does not change which case matches.
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                getLogicView().setProgressText(resources.getString(R.string.nova_download_retry));
                // falls through to reset the click listener
            default:
                getLogicView().setProgressClickListener(downloadClickListener);
                break;
            case 5:
                getLogicView().setTitle(resources.getString(R.string.nova_download_memory_no_space));
                getLogicView().setMessage(resources.getString(R.string.nova_download_memory_no_space_tips));
                getLogicView().setProgressTextStyle(
                        resources.getString(R.string.nova_dialog_single_btn),
                        getContext().getResources().getColor(R.color.soda_color_333333),
                        R.drawable.nova_download_no_space_bg);
                getLogicView().setProgressClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (downloader != null) {
                            downloader.cancel();
                        }
                        getLogicView().dismiss(true);
                    }
                });
                break;
        }
    }

    /**
     * This is the path from the progress text. Unlike positive, it does not toggle layouts,
     * because callers already show the progress area.
     */
    private void onPrimaryAction() {
        if (patchFile != null) {
            ApkInstaller.install(patchFile.getAbsolutePath(), getContext());
            // The return value is ignored; the dialog closes only for non-type-1 entities that are
            // not downloading.
            canDismiss();
        } else {
            startDownload();
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        DownloadClickListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onClick(View v) {
            // The view stays unclickable until onResume, onFail or onComplete re-enable it, which
            // blocks repeated taps from starting duplicate actions.
            v.setClickable(false);
            onPrimaryAction();
        }
    }

    class InstallClickListener implements View.OnClickListener {
        private File file;

        InstallClickListener(File file) {
            this.file = file;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onClick(View v) {
            ApkInstaller.install(file.getAbsolutePath(), getContext());
            canDismiss();
        }
    }

    /**
     * A type 1 dialog is never dismissed here, yet the method still returns true. Otherwise it
     * returns false while a download runs, and dismisses and returns true when none is running.
     */
    public boolean canDismiss() {
        //强制直接下载，不能退出。
        if (downloadEntity.mType != 1) {
            if (downloading) {
                return false;
            }
            getLogicView().dismiss(true);
        }
        return true;
    }

    @Override
    public void positive(View view) {
        // This is the button path for non-type-1 dialogs. The button row is swapped for the
        // progress area before the download starts, so progress has somewhere to show.
        if (patchFile != null) {
            ApkInstaller.install(patchFile.getAbsolutePath(), getContext().getApplicationContext());
            canDismiss();
        } else {
            getLogicView().setButtonLayoutVisibility(View.GONE);
            getLogicView().setProgressLayoutVisibility(View.VISIBLE);
            startDownload();
        }
    }

    @Override
    public void negative(View view) {
        getLogicView().dismiss(true);
    }

    @Override
    public boolean hasCloseIcon() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the progress text when the user returns, because a tap may have left it
        // unclickable, for example after going to the installer.
        getLogicView().setProgressClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // downloader stays null if onCreate never ran.
        if (downloader != null) {
            downloader.cancel();
        }
    }

}
