/*
 * Repository for the app configuration, kept in a persistent store whose entries expire after one
 * day. fetchConfig queues an AppConfigTask on a serial task queue, handing it the store and a
 * callback that forwards success or failure to the caller, and optionally binds the task to a page
 * scope. getConfig reads the store and never returns null, filling in a default config when the
 * store is empty. The Repo setter and subscribe entry points throw UnsupportedOperationException,
 * so reads go through getValue or getConfig.
 */
package com.didi.soda.merchant.common.repo;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.storage.PersistentStorage;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.skeleton.repo.RepoCallback;
import com.didi.app.nova.skeleton.repo.Subscription;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.nova.assembly.serial.SerialTaskQueue;
import com.didi.soda.merchant.common.model.AppConfig;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.soda.merchant.common.task.AppConfigTask;

public class AppConfigRepo extends Repo {

	private SerialTaskQueue taskQueue = new SerialTaskQueue();

	AppConfigStorage storage = new AppConfigStorage();
	public String configTag = "";

	@Override
	public Object getValue() {
        return getConfig();
	}

	@Deprecated
	@Override
	public void setValue(Object t) {
        // A non-AppConfig argument fails the cast with ClassCastException first; otherwise
        // setConfig throws UnsupportedOperationException.
        setConfig((AppConfig) t);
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
	public void setConfig(AppConfig data) {
		throw new UnsupportedOperationException();
	}

	@Deprecated
	@Override
	public Subscription subscribe(PageScope scope, RepoCallback callback) {
		throw new UnsupportedOperationException();
	}

    /**
     * 请求配置
     *
     * @param scope    任务生命周期绑定到某个具体 page 的 scope，可为空
     * @param callback 操作结果
     */
    public void fetchConfig(PageScope scope, final RpcCallback callback) {
        FetchConfigCallback fetchCallback = new FetchConfigCallback();
        fetchCallback.opCallback = callback;
		// The task receives the storage itself; the callback below only reports the outcome to the
		// caller and does not touch the config.
		TaskHandle fetchHandle = taskQueue.append(new AppConfigTask(storage, fetchCallback), SerialTaskQueue.AppendMode.DiscardStrict);
        if (scope != null) {
            bindScope(scope, fetchHandle);
		}
    }

	/**
	 * 获取配置，配置不能为空
	 */
    public AppConfig getConfig() {
        AppConfig config = storage.getData();
        // 配置为空的场景下，需要构造一个默认的
        if (config == null) {
            config = createDefaultConfig();
            // The default is written back, so later reads find it in the store until it expires or
            // is replaced.
            storage.setData(config);
        } else if (config.getHistoryConfig() == null) {
            // A stored config missing its history section is patched on the returned object only;
            // it is not written back with setData.
            config.setHistoryConfig(AppConfig.HistoryOrderConfig.getDefault());
        }
        return config;
    }

    /**
     * 构造默认的配置对象
     */
    private AppConfig createDefaultConfig() {
        AppConfig def = new AppConfig();
        // The default polling value is 30, together with the default history config.
        def.setPolling(30L);
        def.setHistoryConfig(AppConfig.HistoryOrderConfig.getDefault());
        return def;
    }

    private static class FetchConfigCallback extends BaseRpcCallback<AppConfig> {

        RpcCallback opCallback;

        @Override
        public void onRpcSuccess(AppConfig appConfig) {
            if (opCallback != null) {
                opCallback.onSuccess();
            }
        }

        @Override
        public void onRpcFailure(SFRpcException ex) {
            // super runs first, so the base callback's failure handling happens before the
            // caller's onFailure.
            super.onRpcFailure(ex);
            if (opCallback != null) {
                opCallback.onFailure(ex);
            }
        }
    }

	public static class AppConfigStorage extends PersistentStorage<AppConfig> {

		@Override
		protected long expiredTimeMillis() {
			// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
			return 24 * 60 * 60 * 1000L;
		}
	}
}
