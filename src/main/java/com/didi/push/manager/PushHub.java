/*
 * Implements the IPushManger entry point as a lazily created singleton. It wires several push
 * sources together: init creates the id store, starts the PushManager and MiPushClient SDKs and
 * initializes TPushManger, and most connection calls are handed to TPushManger. Handlers are
 * grouped by push type name in a concurrent map of copy-on-write lists, and dispatchMessage
 * delivers to those whose topic matches. initFallback may add a DnsFallbackListener and stopPush
 * removes it. init must run before fetchPushIds, setMiMid or setTuiCid, since those use the id
 * store it creates.
 */
package com.didi.push.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.push.DPushType;
import com.didi.push.DnsFallbackListener;
import com.didi.push.IPushManger;
import com.didi.push.IPushStatus;
import com.didi.push.PushHandler;
import com.didi.push.PushIdCallback;
import com.didi.push.PushMessage;
import com.didi.push.getui.GeTuiPushService;
import com.didi.push.util.PushLog;
import com.igexin.sdk.PushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *PushHub
 * 初始化腾讯push
 * 初始化小米push
 */
public class PushHub implements IPushManger {
    private static PushHub instance;

    /**
     * Non-null exactly while the DNS fallback listener is registered with tPushManager; stopPush
     * clears it so a later initFallback can register a fresh one.
     */
    private DnsFallbackListener channel;
    //根据pushType listenersByType 管理listeners;
    private ConcurrentHashMap<String, CopyOnWriteArrayList<PushHandler>> listenersByType = new ConcurrentHashMap<>();

    private IPushManger.Builder config;
    /**
     * 增加降级接口管理类
     */
    private TPushManger tPushManager = new TPushManger(this);
    /**
     * 存储push id
     */
    private PushIdStore idStore;

    public static PushHub getInstance() {
        if (instance == null) {
            synchronized (PushHub.class) {
                if (instance == null) {
                    instance = new PushHub();
                }
            }
        }
        return instance;
    }

    public Builder getConfig() {
        return config;
    }

    /**
     * 腾讯时，获取dns列表地址
     */
    public List<String> getDnsIps() {
        // Null until initConfig supplies a Builder.
        return config == null ? null : config.dnsIp;
    }

    public int getPushRetryCount() {
        // Reads config without a null check, so initConfig must have been called first.
        return config.pushRetryCount;
    }

    private PushHub() {
    }

    @Override
    public void init(Context context) {
        // Ids persist in pushId.properties under the app's private files directory.
        idStore = new PushIdStore(new File(context.getFilesDir(), "pushId.properties"));
        initGeTui(context);
        initMiPush(context);
        tPushManager.init(context);
    }

    @Override
    public void initConfig(Context mContext, boolean loggable, IPushManger.Builder config) {
        // Stored before delegating so getConfig and getDnsIps see it at once.
        this.config = config;
        //腾讯初始化
        tPushManager.initConfig(mContext, loggable, config);
    }

    /**
     * 初始化腾讯个推降级
     */
    @Override
    public void initFallback(Builder builder) {
        tPushManager.initFallback(builder);

        //设置push通道降级监听DnsFallbackListener
        if (builder.dnsIp != null && builder.dnsIp.size() > 0 && channel == null) {
            channel = new DnsFallbackListener(this);
            tPushManager.addConnectionListener(channel);
        }
    }

    /**
     * 分发消息，每个push类型可以注册多个listener
     *
     * @param pushId      push类型
     * @param pushmessage 消息内容
     * @param topic       只通知topic相同的listener
     */
    void dispatchMessage(String pushId, PushMessage pushmessage, String topic) {

        // An unknown pushId or an empty list only logs. Otherwise handlers run in registration
        // order on the caller's thread, and only those whose topic equals the given topic receive
        // the message.
        List<PushHandler> listenerList = listenersByType.get(pushId);
        if (listenerList == null || listenerList.size() == 0) {
            PushLog.log("content is null");
        } else {
            for (PushHandler listener : listenerList) {
                if (listener.topic().equals(topic)) {
                    listener.pushBody(pushmessage);
                }
            }
        }

    }

    @Override
    public void registerListener(PushHandler listener) {
        if (listener == null || listener.pushType() == null) {
            throw new RuntimeException("listener.pushType() == null||listener==null");
        }
        DPushType pushType = listener.pushType();
        String pushId = pushType.getName();
        CopyOnWriteArrayList<PushHandler> listeners;
        // The list for a type name is created on its first registration. Registering the same
        // handler twice makes it receive each message twice.
        if (listenersByType.get(pushId) != null) {
            listeners = listenersByType.get(pushId);
        } else {
            listeners = new CopyOnWriteArrayList<>();
            listenersByType.put(pushId, listeners);
        }
        listeners.add(listener);
        // Tencent-type handlers are also passed to tPushManager; other types are reached only
        // through dispatchMessage.
        if (pushType.getName().equals(DPushType.TENCENT_PUSH.getName())) {
            tPushManager.registerListener(listener);
        }
    }

    @Override
    public void addConnectionListener(IPushStatus.ConnectionCodeListener listener) {
        tPushManager.addConnectionListener(listener);
    }

    @Override
    public boolean isConnected() {
        return tPushManager.isConnected();
    }

    @Override
    public void reconnect() {
        tPushManager.reconnect();
    }

    public void resetPush() {
        tPushManager.stopService();
    }

    @Override
    public void startPush() {
        tPushManager.startPush();
    }

    @Override
    public void stopPush() {
        // The fallback listener is detached before the channel stops, so the stop is not reported
        // to it.
        if (channel != null) {
            //tpush降级删除降级
            tPushManager.removeConnectionListener(channel);
            channel = null;
        }

        tPushManager.stopPush();
    }

    @Override
    public void fetchPushIds(PushIdCallback pushIdCallback) {
        idStore.fetchIds(pushIdCallback);
    }

    public void setMiMid(String mid) {
        idStore.setMiMid(mid);
    }

    public void setTuiCid(String cid) {
        idStore.setTuiCid(cid);
    }

    /**
     * 设置外部日志输出
     */
    @Override
    public void setPushLogger(IPushManger.PushLogger pushLogger) {
        PushLog.setLogger(pushLogger);
    }

    private void initGeTui(Context context) {
        // Starts the PushManager SDK with GeTuiPushService and then registers GeTuiIntentService
        // to receive its intents.
        PushManager.getInstance().initialize(context, GeTuiPushService.class);

        // 如果你需要使用第三方的推送服务进程，可以使用如下接口注册 PushIntentService。
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
    }


    private void initMiPush(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both manifest meta-data values have their first character removed with substring(1)
            // before they are logged and passed to registerPush.
            String appID = info.metaData.getString("XIAO_MI_APP_ID");
            String appKey = info.metaData.getString("XIAO_MI_APP_KEY");
            PushLog.log("init MPush" + appID.substring(1) + " " + appKey.substring(1));
            MiPushClient.registerPush(context, appID.substring(1), appKey.substring(1));
            // Routes MiPush SDK logging into PushLog, dropping empty messages; when a throwable is
            // given, it is appended to the text by string concatenation.
            LoggerInterface newLogger = new LoggerInterface() {
                @Override
                public void setTag(String tag) {

                }

                @Override
                public void log(String message, Throwable throwable) {
                    if (!TextUtils.isEmpty(message)) {
                        PushLog.log(message + throwable);
                    }
                }

                @Override
                public void log(String message) {
                    if (!TextUtils.isEmpty(message)) {
                        PushLog.log(message);
                    }
                }
            };
            Logger.setLogger(context, newLogger);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry is only printed, so MiPush stays unregistered and no error
            // reaches init's caller.
            e.printStackTrace();
        }
    }
}
