/*
 * Pairs an abstract presenter with an abstract view for the about screen, each typed on the other.
 * The view reads version data and triggers download, stop and install through the presenter, and
 * it declares the callbacks AboutView implements for version and download state.
 */
package com.didi.soda.merchant.bizs.setting.about;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;

interface Contract {

    abstract class AbsAboutPresenter extends PagePresenter<AbsAboutView> {

        abstract String getLatestAppVersionName();

        abstract String getLatestAppVersionFeature();

        abstract void downloadLatestApp();

        abstract void stopDownloadLatestApp();

        abstract void installDownloadedApp();
    }

    abstract class AbsAboutView extends PageView<AbsAboutPresenter> {

        abstract void initVersionView(String name, boolean hasUpdate);

        abstract void onDownloadProgress(int progress);

        abstract void onDownloadFail();

        abstract void onDownloadStop();

        abstract void onDownloadPrepare();

        abstract void onDownloadFinish();
    }
}
