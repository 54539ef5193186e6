/*
 * Entry point for checking and downloading app upgrades. Builder.build returns a process-wide
 * instance and attaches itself to it. checkUpgrade then copies the builder's values into an
 * UpgradeManager request and hands the converted result to the caller. startDownload fetches the
 * patch when the entity has one, otherwise the full APK, through a PatchResultHandler that
 * verifies and merges the file. release tears the instance down so the next build creates a new
 * one.
 */
package com.didi.upgrade.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.upgrade.sdk.engine.DownloadEngine;
import com.didi.upgrade.sdk.engine.DownloadFactory;
import com.didi.upgrade.sdk.patch.DefaultPatcher;
import com.didi.upgrade.sdk.patch.Patcher;
import com.didi.upgrade.sdk.util.UpdateResponseConverter;
import com.didichuxing.upgrade_common.bean.UpdateResponse;
import com.didichuxing.upgrade_common.sdk.UpgradeConfig;
import com.didichuxing.upgrade_common.sdk.UpgradeListener;
import com.didichuxing.upgrade_common.sdk.UpgradeManager;

import java.io.File;
import java.util.Map;

public class Upgrade {
    /**
     * Holds the entity converted from the most recent successful upgrade response; release sets it
     * back to null.
     */
    public static DownloadEntity latestEntity;
    private Patcher requestClient;
    private Context context;
    private DownloadEngine downloadManager;
    private Builder builder;
    private static volatile Upgrade instance;

    private Upgrade(Context context) {
        this.context = context;
        this.requestClient = new DefaultPatcher();
        this.downloadManager = new DownloadFactory(context).createEngine();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Double-checked locking on the volatile field creates one instance; the context passed to
     * later calls is ignored until release clears the instance.
     */
    private static Upgrade getInstance(Context context) {
        if (null == instance) {
            synchronized (Upgrade.class) {
                if (null == instance) {
                    instance = new Upgrade(context);
                }
            }
        }
        return instance;
    }


    /**
     * 检查升级
     */
    public void checkUpgrade(final CallBack<DownloadEntity> callback) {
        requestUpgrade(callback);

    }

    /**
     * 发起升级请求
     */
    private void requestUpgrade(final CallBack<DownloadEntity> callback) {
        UpgradeManager upgradeManager = new UpgradeManager(context, new UpgradeListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onRequestSuccess(UpdateResponse response) {
                // A null response calls neither success nor fail on the callback.
                if (null != response) {
                    Logger.log("download", (response + ""));
                    latestEntity = UpdateResponseConverter.toDownloadEntity(response);
                    if (null != callback) {
                        callback.success(latestEntity);
                    }
                }
            }

            @Override
            public void onRequestFailed(int errorCode) {
                if (null != callback) {
                    callback.fail(errorCode);
                }
            }
        });
        upgradeManager.setLogger(new UpgradeConfig.ILog() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void i(String s) {
                Logger.log("download", (s + ""));
            }
        });
        // Each builder value is passed under the setter shown here only when it was set; values
        // left null are not sent.
        if (null != builder.mPhone) {
            upgradeManager.setChannelId(builder.mPhone);
        }
        if (null != builder.mCityId) {
            upgradeManager.setUserId(builder.mCityId);
        }
        if (null != builder.mLatitude) {
            upgradeManager.setAppKey(builder.mLatitude);
        }
        if (null != builder.mLongitude) {
            upgradeManager.setSecretKey(builder.mLongitude);
        }
        if (null != builder.mCustomParam) {
            upgradeManager.setExtraParams(builder.mCustomParam);
        }
        if (null != builder.mUid) {
            upgradeManager.setVersionName(builder.mUid);
        }
        upgradeManager.setLogEnabled(true);
        upgradeManager.requestCubeAfter(100L);
    }

    /**
     * 下载任务，有 patch 地址时优先下载 patch
     */
    public void startDownload(DownloadEntity entity, PatchDownloadCallback callback) {
        PatchResultHandler patchResultHandler = new PatchResultHandler(callback, entity, context, requestClient);
        // e.g. an entity with an empty mPatchUrl downloads mUrl and is later only MD5-checked,
        // while a non-empty mPatchUrl downloads the patch, which the handler then merges.
        String url =TextUtils.isEmpty(entity.mPatchUrl)?entity.mUrl : entity.mPatchUrl;
        this.downloadManager.downloadFile(url, patchResultHandler);
    }

    /**
     * 获取下载的文件
     */
    public File getDownloadFile(String url) {
        return this.downloadManager.getDownloadFile(url);
    }


    /**
     * Collects request parameters; build uses only the context and logger, and the rest are read
     * when checkUpgrade builds its request.
     */
    public static class Builder {
        private Context mContext;
        private Logger.Log mLogger;
        private String mLatitude;
        private String mLongitude;
        private String mPhone;
        private String mCityId;
        private String mUid;
        private Map<String, String> mCustomParam;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setLogger(Logger.Log logger) {
            mLogger = logger;
            return this;
        }

        public Builder setLocation(double latitude, double longitude) {
            // Both coordinates are stored as text via String.valueOf, e.g. 39.9 becomes "39.9", so
            // either both are set or neither is.
            this.mLatitude = String.valueOf(latitude);
            this.mLongitude = String.valueOf(longitude);

            return this;
        }

        public Builder setCityId(String cityId) {
            this.mCityId = cityId;
            return this;
        }

        public Builder setPhone(String phone) {
            this.mPhone = phone;
            return this;
        }

        public Builder setCustomParam(Map<String, String> customParam){
            this.mCustomParam = customParam;
            return this;
        }

        public Builder setUid(String uid) {
            this.mUid = uid;
            return this;
        }

        public Upgrade build() {
            if (mContext == null) {
                // Checked before getInstance, so the instance is never created without a context.
                throw new IllegalArgumentException("mContext 不能为空");
            }
            // Calling build again returns the same instance and replaces its builder, so later
            // checks use the most recent builder's values.
            Upgrade upgrade = Upgrade.getInstance(mContext);
            if (null != mLogger) {
                // The logger is set globally in Logger, not on this instance, and only when one
                // was given.
                Logger.setLogger(mLogger);
            }
            upgrade.builder = this;
            return upgrade;

        }

    }

    /**
     * 释放资源
     */
    public void release() {
        if (null != downloadManager) {
            downloadManager.release();
        }
        // Clearing instance lets the next build create a fresh object with a new download engine.
        latestEntity = null;
        context = null;
        instance = null;
    }



    /**
     * Receives the converted entity on success or the request's error code on failure.
     */
    public interface CallBack<T> {
        void success(T t);

        void fail(int errorCode);
    }


}
