/*
 * Drives app upgrades through the upgrade SDK as a process-wide singleton. checkUpgrade asks the
 * SDK for the latest DownloadEntity and keeps it. needsUpgrade, getPatchFile and startUpgrade all
 * work from that stored entity, so a successful check comes first. startUpgrade downloads the
 * entity and reports progress, completion and errors to an UpgradeListener while the page scope is
 * alive. It also registers a canceller that releases the SDK. Failures, including having no
 * network, reach listeners as upgradeFail codes.
 */
package com.didi.soda.merchant.function.upgrade;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.sdk.logging.Logger2;
import com.didi.upgrade.sdk.DownloadEntity;
import com.didi.upgrade.sdk.Upgrade;
import com.didi.upgrade.sdk.PatchDownloadCallback;
import com.didichuxing.foundation.util.NetworkUtil;

import java.io.File;

public class MerchantUpgradeManager
{
    private Logger2 logger;
    /**
     * Shared builder: context and logger are set once in the constructor, and the city id whenever
     * setCityId runs. User id and phone are set on each build, so every Upgrade reflects the login
     * at that moment.
     */
    private Upgrade.Builder builder;
    private DownloadEntity downloadEntity;

    private MerchantUpgradeManager()
    {
        logger = LoggerProvider.getLogger("MerchantUpgradeManager");
        Log.i("JW", "MerchantUpgradeManager: constructor");
        builder = new Upgrade.Builder().setContext(com.didichuxing.swarm.launcher.toolkit.ServiceLocator.getService(Application.class))
                .setLogger((tag, message) -> logger.info(message));
    }

    public static MerchantUpgradeManager getInstance()
    {
        // The holder class defers creation until the first call, and class initialization runs it
        // only once.
        return SINGLE_HOLDER.INSTANCE;
    }

    private Upgrade buildUpgrade()
    {
        return builder.setUid(com.didi.one.login.LoginFacade.getUserId())
                .setPhone(com.didi.one.login.LoginFacade.getPhone())
                .build();
    }

    public void setCityId(String cityId)
    {
        // Changes the shared builder, so it affects every Upgrade built afterwards.
        builder.setCityId(cityId);
    }

    public void checkUpgrade(NewVersionListener watcher)
    {
        // With no network, the watcher gets upgradeFail(1) and the SDK is not called.
        if (!checkNetwork(watcher))
        {
            return;
        }

        buildUpgrade().checkUpgrade(new Upgrade.CallBack<DownloadEntity>()
        {
            @Override
            public void success(DownloadEntity downloadEntity)
            {
                // The entity is stored even when no upgrade is needed, replacing any earlier one.
                MerchantUpgradeManager.this.downloadEntity = downloadEntity;
                // needsUpgrade is true only when the entity has a non-empty mUrl, and only then is
                // the watcher told.
                if (needsUpgrade())
                {
                    logger.info("need upgrade");
                    if (watcher != null)
                    {
                        watcher.hasNewVersion(downloadEntity);
                    }
                }
                else
                {
                    logger.info("don't need upgrade");
                }
            }

            @Override
            public void fail(int i)
            {
                logger.info("get upgrade model failed, status: " + i);
                if (watcher != null)
                {
                    // Every SDK failure status maps to the same code 1 here.
                    watcher.upgradeFail(1);
                }
            }
        });
    }

    public void startUpgrade(PageScope scopeContext, UpgradeListener flow)
    {
        // This network failure is reported without the page-scope check the callbacks below use.
        if (!checkNetwork(flow))
        {
            return;
        }
        // Here and in the callbacks, listener calls are skipped once the page scope is destroyed,
        // so a download may finish with no listener told.
        if (flow != null && scopeContext != null && !scopeContext.getLifecycle().isDestroyed())
        {
            flow.upgradePre();
        }
        // Downloads the entity kept by the last successful checkUpgrade.
        buildUpgrade().startDownload(downloadEntity, new PatchDownloadCallback()
        {
            @Override
            public void onProgress(long current, long total)
            {
                if (flow != null && scopeContext != null && !scopeContext.getLifecycle().isDestroyed())
                {
                    flow.upgrading(current, total);
                }
            }

            @Override
            public void onFail(Throwable throwable, int i)
            {
                logger.error("upgrade failed, status: " + i, throwable);
                handleUpgradeError(scopeContext, i, flow);
            }

            @Override
            public void onComplete(File file)
            {
                logger.info("upgrade complete, filePath: " + file.getAbsolutePath());
                if (flow != null && scopeContext != null && !scopeContext.getLifecycle().isDestroyed())
                {
                    flow.upgradeComplete(file);
                }
            }

            @Override
            public void onPatchStart()
            {
                logger.info("start download patch");
            }

            @Override
            public void onCancel()
            {
                logger.info("upgrade canceled");
            }
        });

        if (scopeContext != null)
        {
            // Ties the download to the page: when the scope runs its cancellers, cancelUpgrade
            // releases the SDK.
            scopeContext.getCancellers().add(() -> cancelUpgrade());
        }
    }

    private boolean checkNetwork(UpgradeErrorHandler errHandler)
    {
        if (!NetworkUtil.isNetworkAvailable(com.didichuxing.swarm.launcher.toolkit.ServiceLocator.getService(Application.class)))
        {
            if (errHandler != null)
            {
                errHandler.upgradeFail(1);
            }
            return false;
        }
        return true;
    }

    private void handleUpgradeError(PageScope scopeContext, int i, UpgradeListener flow)
    {
        // Status 5 becomes code 3, and statuses 1 to 4 and 6 to 8 become code 1. Any other status
        // is only logged by onFail.
        switch (i)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                if (flow != null && scopeContext != null && !scopeContext.getLifecycle().isDestroyed())
                {
                    flow.upgradeFail(1);
                }
                break;
            case 5:
                if (flow != null && scopeContext != null && !scopeContext.getLifecycle().isDestroyed())
                {
                    flow.upgradeFail(3);
                }
                break;
        }
    }

    public void saveCityId(String cityId)
    {
        com.didi.sofa.utils.ApkInstaller.install(cityId, com.didichuxing.swarm.launcher.toolkit.ServiceLocator.getService(Application.class));
    }

    public File getPatchFile()
    {
        if (downloadEntity == null)
        {
            return null;
        }
        // Example: an entity with a patch URL resolves to the patch file, and one with an empty
        // patch URL resolves to the full package at mUrl.
        return buildUpgrade().getDownloadFile(TextUtils.isEmpty(downloadEntity.mPatchUrl) ? downloadEntity.mUrl :
                downloadEntity.mPatchUrl);
    }

    public boolean isPatchReady()
    {
        // False when no entity is stored yet or when the resolved file does not exist.
        File file = getPatchFile();
        return (file != null && file.exists());
    }

    public boolean needsUpgrade()
    {
        return downloadEntity != null && !TextUtils.isEmpty(downloadEntity.mUrl);
    }

    public DownloadEntity getDownloadEntity()
    {
        return downloadEntity;
    }

    private static class SINGLE_HOLDER
    {
        private static MerchantUpgradeManager INSTANCE = new MerchantUpgradeManager();
    }

    private void releaseUpgrade()
    {
        // Each buildUpgrade call builds a new Upgrade from the shared builder.
        if (buildUpgrade() != null)
        {
            logger.info("releaseUpgrade: ");
            buildUpgrade().release();
        }
    }

    private void cancelUpgrade()
    {
        releaseUpgrade();
    }
}
