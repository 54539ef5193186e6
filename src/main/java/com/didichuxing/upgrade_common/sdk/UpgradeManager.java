/*
 * Drives an update check: the constructor gives the application context to shared helpers,
 * requestCubeAfter schedules a cube config request, and a successful cube reply passes its
 * interval to a throttle check before the upgrade request is sent. Results go to the caller's
 * UpgradeListener and are also reported as tracking events. The setters write static UpgradeConfig
 * fields, so their values are shared by every instance and should be set before the delayed
 * request runs.
 */
package com.didichuxing.upgrade_common.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.upgrade_common.bean.UpdateResponse;
import com.didichuxing.upgrade_common.report.OmegaHelper;
import com.didichuxing.upgrade_common.request.CubeRequester;
import com.didichuxing.upgrade_common.request.UpgradeRequester;
import com.didichuxing.upgrade_common.support.ConfigCache;
import com.didichuxing.upgrade_common.support.PreferencesStore;
import com.didichuxing.upgrade_common.util.AppInitializer;
import com.didichuxing.upgrade_common.util.ContextHolder;
import com.didichuxing.upgrade_common.util.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeManager {

    /**
     * Used for the cube request and for the preferences lookup in the interval check.
     */
    private Context context;
    private UpgradeListener listener;

    /**
     * Helper initialisation happens here, before any request can be scheduled from this instance.
     */
    public UpgradeManager(Context context, UpgradeListener listener) {
        this.context = context;
        this.listener = listener;
        initUtils(context);
    }

    /**
     * 请求 cube 配置，成功后按服务端间隔检查更新
     */
    final void requestCube() {
        CubeRequester.request(context, new CubeRequester.CubeCallback() {
            @Override
            public void onSuccess(int update, int interval) {
                // The server interval, in seconds, decides whether the upgrade request is sent;
                // see isIntervalPassed.
                checkUpgrade(context, interval);
            }

            @Override
            public void onFailed(int errorCode) {
                Logger2.log("UpgradeSDK", "request cube failed. errorCode = " + errorCode);
            }
        });
    }


    /**
     * 多少毫秒后请求更新
     */
    public void requestCubeAfter(long delayMills) {
        // The handler uses the main looper, so the delayed cube request starts on the main thread
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCube();
            }
        }, delayMills);
    }

    /**
     * 设置是否要输出log
     */
    public void setLogEnabled(boolean enable) {
        Logger2.setLogEnabled(enable);
    }

    public void setLogger(UpgradeConfig.ILog iLog) {
        UpgradeConfig.logger = iLog;
    }

    public void setAppKey(String appKey){
        UpgradeConfig.appKey = appKey;
    }

    public void setSecretKey(String secretKey) {
        UpgradeConfig.secretKey = secretKey;
    }

    public void setUserId(String userId) {
        UpgradeConfig.userId = userId;
    }

    public void setChannelId(String channelId){
        UpgradeConfig.channelId = channelId;
    }

    public void setVersionName(String versionName) {
        UpgradeConfig.versionName = versionName;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        UpgradeConfig.extraParams = extraParams;
    }

    private void initUtils(Context context) {
        // Both helpers get the application context rather than the caller's context.
        ContextHolder.init(context.getApplicationContext());
        AppInitializer.init(context.getApplicationContext());
    }

    private void checkUpgrade(final Context context, int interval) {
        if (isIntervalPassed(interval)) {
            // The cache is initialised before its map is read, because the map is passed to the
            // requester.
            ConfigCache.getInstance().init(context);
            ConcurrentHashMap<String, String> configMap = ConfigCache.getInstance().getConfigMap();

            UpgradeRequester requester = new UpgradeRequester(configMap, new UpgradeRequester.RequestCallback() {
                @Override
                public void requestSucceed(UpdateResponse updateResponse) {
                    // The listener gets every successful response first; the tracking event
                    // follows only when needUpdate is set.
                    listener.onRequestSuccess(updateResponse);
                    if (updateResponse.needUpdate) {
                        int taskId = updateResponse.taskId;
                        int versionId = updateResponse.versionId;
                        int updateType = updateResponse.updateType;
                        Map<String, Object> params = new HashMap<>();
                        params.put("task_id", taskId);
                        params.put("version_id", versionId);
                        params.put("update_type", updateType);
                        OmegaHelper.getInstance().trackEvent("appupdate_request_need_update", params);
                    }
                }

                @Override
                public void requestFailed(int errorCode) {
                    // Failure codes go both to the listener and into the appupdate_request_fail
                    // event.
                    listener.onRequestFailed(errorCode);
                    Map<String, Object> params = new HashMap<>();
                    params.put("error_code", errorCode);
                    OmegaHelper.getInstance().trackEvent("appupdate_request_fail", params);
                }
            });

            requester.request();
            // The start event is tracked after request() returns.
            OmegaHelper.getInstance().trackEvent("appupdate_request_start");
        }
    }

    private boolean isIntervalPassed(int interval) {

        boolean result = true;

        // A negative interval skips the throttle and always allows the request.
        if(interval >= 0) {
            // Multiplying by 1000L turns seconds into milliseconds using long arithmetic, so large
            // intervals do not overflow int.
            long itv = interval * 1000L;
            // A missing timestamp reads as 0, so now minus lastTime is huge and the check passes.
            long lastTime = PreferencesStore.getInstance(context).getLong("key_update_interval", 0L);
            long now = System.currentTimeMillis();

            // Example: interval 600 gives 600000 ms; if the stored time was 200000 ms ago, 200000
            // < 600000, so the result is false and the request is skipped. An interval of 0 always
            // passes.
            result = now - lastTime < itv ? false : true;
            if(!result) {
                Logger2.log("UpgradeSDK", "not enough interval time. local interval = " + (now-lastTime) + "  server interval = " + itv);
            }

        }

        return result;
    }

}
