/*
 * Holds the app configuration in a storage whose cached data expires after one day, and runs
 * config fetches and file downloads through one SerialTaskQueue. fetchConfig wraps the caller's
 * OperationCallback in a FetchConfigCallback and appends a FetchConfigTask that is handed the
 * storage. The callback ignores the fetched AppConfig and only reports success or failure, so any
 * storing of fetched data rests with the task. getConfig reads that same storage and fills in
 * defaults when it is empty or lacks a history-order config, and saveConfig persists whatever the
 * storage holds.
 */
package com.didi.soda.merchant.repos;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.storage.BaseStorage;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.TaskHandle;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.soda.merchant.model.AppConfig;
import com.didi.soda.merchant.net.RpcCallback;
import com.didi.soda.merchant.repos.tasks.FetchConfigTask;
import com.didi.soda.merchant.repos.tasks.FileDownloadTask;
import com.didi.soda.merchant.support.OperationCallback;

public class AppConfigRepo extends Repo<AppConfig> {

    /**
     * Package-visible and passed into each FetchConfigTask created by fetchConfig, so fetch tasks
     * and getConfig share one cache.
     */
    AppConfigStorage storage = new AppConfigStorage();
    private SerialTaskQueue taskQueue = new SerialTaskQueue();
    public String version = "";


    public static class AppConfigStorage extends BaseStorage<AppConfig> {
        public AppConfigStorage() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        // cached config expires after one day
        @Override
        protected long expiredTimeMillis() {
            // 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
            return 86400000L;
        }
    }

    public AppConfigRepo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Deprecated
    @Override
    public void setValue(AppConfig data) {
        // Config data is read through getConfig and the storage rather than the base Repo value,
        // so this setter rejects every call.
        throw new UnsupportedOperationException();
    }

    public void fetchConfig(ScopeContext context, final boolean considerCache, final OperationCallback opCallback) {
        FetchConfigCallback callback = new FetchConfigCallback();
        callback.opCallback = opCallback;
        TaskHandle handle = this.taskQueue.append(new FetchConfigTask(considerCache, this.storage, callback), SerialTaskQueue.AppendMode.Normal);
        // The handle is tied to the scope only for a non-null context; with null the queued task
        // is left unbound.
        if (null != context) {
            bindScope(context, handle);
        }
    }

    public void startTask(ScopeContext context, FileDownloadTask task) {
        TaskHandle handle = this.taskQueue.append(task, SerialTaskQueue.AppendMode.Normal);
        if (null != context) {
            bindScope(context, handle);
        }
    }

    public AppConfig getConfig() {
        AppConfig appConfig = storage.getData();
        // An empty storage gets a default config written back into it, so a later getData finds
        // that object instead of nothing.
        if (appConfig == null) {
            appConfig = createDefaultConfig();
            storage.setData(appConfig);
        } else if (appConfig.getHistoryOrderConfig() == null) {
            // A cached config without a history-order config is patched in place on the returned
            // object; this method does not call save.
            appConfig.setHistoryOrderConfig(AppConfig.HistoryOrderConfig.getDefault());
        }
        return appConfig;
    }

    public void saveConfig() {
        storage.save();
    }

    private AppConfig createDefaultConfig() {
        AppConfig appConfig = new AppConfig();
        appConfig.setVersionInfo((AppConfig.VersionInfo) null);
        appConfig.setPollingInterval(30L);
        appConfig.setHistoryOrderConfig(AppConfig.HistoryOrderConfig.getDefault());
        return appConfig;
    }

    private static class FetchConfigCallback extends RpcCallback<AppConfig> {
        OperationCallback opCallback;

        @Override
        public void onRpcSuccess(AppConfig appConfig) {
            // Success is reported without the fetched AppConfig; with a null opCallback both
            // outcomes pass silently.
            if (null != this.opCallback) {
                this.opCallback.onSuccess();
            }

        }

        @Override
        public void onRpcFailure(SFRpcException exception) {
            // The base RpcCallback failure handling runs first, then the caller's callback
            // receives the same exception.
            super.onRpcFailure(exception);
            if (null != this.opCallback) {
                this.opCallback.onFailure(exception);
            }

        }

        private FetchConfigCallback() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
