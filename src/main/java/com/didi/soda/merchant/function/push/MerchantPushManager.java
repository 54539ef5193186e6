/*
 * Connects the merchant app to the push service and turns incoming messages into system
 * notifications. The singleton's constructor registers five push listeners and two vendor channel
 * handlers, and it installs a connection listener whose callback calls joinPush. joinPush asks the
 * server to join push and, on success, calls startPush, which opens the connection only when it is
 * not already open and a login ticket exists. start must run with a context to configure and
 * initialise the push service from the login and environment repos. The static helpers post
 * notifications, report tracking events and upload device push ids for the current merchant.
 */
package com.didi.soda.merchant.function.push;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.service.ServiceProvider;
import com.didi.app.nova.foundation.utils.SingletonHolder;
import com.didi.one.login.LoginFacade;
import com.didi.push.DPushType;
import com.didi.push.IPushManger;
import com.didi.push.PushHandler;
import com.didi.push.PushMessage;
import com.didi.push.manager.PushHub;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.function.push.listeners.AbstractPushListener;
import com.didi.soda.merchant.function.push.listeners.CancelOrderPushListener;
import com.didi.soda.merchant.function.push.listeners.DelayDepartPushListener;
import com.didi.soda.merchant.function.push.listeners.DishSoldOutPushListener;
import com.didi.soda.merchant.function.push.listeners.OnlineStatusPushListener;
import com.didi.soda.merchant.function.push.listeners.OrderPushListener;
import com.didi.soda.merchant.function.push.listeners.PushConnectionListener;
import com.didi.soda.merchant.function.push.model.PushJoinResultEntity;
import com.didi.soda.merchant.function.push.model.PushOutEntity;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.util.ProcessUtil;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;
import com.didichuxing.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantPushManager {
    /**
     * Every listener passed to registerListener, kept alongside its registration with the push
     * service.
     */
    private List<PushHandler> pushChannels = new ArrayList<>();
    private IPushManger pushService;
    private PushHandler getuiChannel;
    private PushHandler xiaomiChannel;

    /**
     * When the connection listener calls back, it rejoins push through joinPush, which in turn
     * restarts the connection.
     */
    private PushConnectionListener connectionListener = new PushConnectionListener(() -> MerchantPushManager.this.joinPush());


    // 订单模块推送监听
    private OrderPushListener                 newOrderListener;
    private CancelOrderPushListener           orderChangeListener;
    private DelayDepartPushListener           orderDetailListener;
    private DishSoldOutPushListener           shopStatusListener;
    private OnlineStatusPushListener          shopStateListener;
    private Logger2 orderLogger = LoggerProvider.getLogger("Order");

    /**
     * A single shared instance from SingletonHolder, so listener registration in the constructor
     * happens once per holder instance.
     */
    public static MerchantPushManager getInstance() {
        return SingletonHolder.getInstance(MerchantPushManager.class);
    }

    public MerchantPushManager() {
        Log.d("pushdev", "MerchantPushManager()");
        orderLogger.info("MerchantPushManager()");
        pushService = ServiceProvider.getService(IPushManger.class);
        // The listeners are registered before the connection listener is added, so messages have
        // handlers as soon as a connection comes up.
        registerListeners();
        pushService.addConnectionListener(connectionListener);

    }

    /**
     * Configures the push service from the login phone and ticket, the environment's push host and
     * port, a fixed role and three retries, then initialises it with the application context.
     */
    public void start(Context context) {
        IPushManger.Builder builder = new IPushManger.Builder()
                .phone(LoginFacade.getPhone())
                .token(LoginFacade.getTicket())
                .pushIp(RepoAccess.getRepo(EnvironmentRepo.class).getPushHost())
                .pushPort(RepoAccess.getRepo(EnvironmentRepo.class).getPushPort())
                .role(13)
                .retryCount(3)
                .versionCode(String.valueOf(201808241));
        pushService.initFallback(builder);
        // Routes the push service's own log lines into the "Order" logger.
        pushService.setPushLogger(s -> log(s));
        pushService.init(context.getApplicationContext());
        pushService.initConfig(context, true, builder);
    }

    final void log(String s) {
        orderLogger.info(s);
    }

    public void startPush() {
        Log.d("pushdev", "push start");
        orderLogger.info("push start");
        // Bails out when already connected or when no login ticket exists, so repeated calls from
        // joinPush do not open a second connection.
        boolean pushConnection = pushService.isConnected();
        boolean tokenEmpty = TextUtils.isEmpty(LoginFacade.getTicket());
        Log.d("pushdev", "pushConnection -> " + pushConnection);
        Log.d("pushdev", "tokenEmpty -> " + tokenEmpty);
        orderLogger.info("pushConnection -> " + pushConnection);
        orderLogger.info("tokenEmpty -> " + tokenEmpty);

        // 已经连接或token为空,退出
        if (pushConnection || tokenEmpty) return;
        Log.d("pushdev", "startConnChannel");
        orderLogger.info("startConnChannel");
        pushService.startPush();
    }

    /**
     * Each listener and channel is created and registered only while its field is null, so a
     * second call registers nothing again.
     */
    private void registerListeners() {
        orderLogger.info("registerListeners");
        if (newOrderListener == null) {
            orderLogger.info("l n o");
            newOrderListener = new OrderPushListener();
            registerListener(newOrderListener);
        }

        if (orderChangeListener == null) {
            orderLogger.info("l o c");
            orderChangeListener = new CancelOrderPushListener();
            registerListener(orderChangeListener);
        }

        if (orderDetailListener == null) {
            orderLogger.info("l o d");
            orderDetailListener = new DelayDepartPushListener();
            registerListener(orderDetailListener);
        }

        if (shopStatusListener == null) {
            orderLogger.info("l o s o");
            shopStatusListener = new DishSoldOutPushListener();
            registerListener(shopStatusListener);
        }

        if (shopStateListener == null) {
            orderLogger.info("l s o c");
            shopStateListener = new OnlineStatusPushListener();
            registerListener(shopStateListener);
        }

        // Both vendor channel handlers forward every message body to handlePushMessage, so both
        // channels lead to the same notification and tracking path.
        if (getuiChannel == null) {
            orderLogger.info("l g");
            getuiChannel = new PushHandler() {

                @Override
                public DPushType pushType() {
                    return DPushType.GEITUI_PUSH;
                }

                @Override
                public void pushBody(PushMessage pushMessage) {
                    handlePushMessage(pushMessage);
                }

                @Override
                public String topic() {
                    return "getui";
                }
            };
            PushHub.getInstance().registerListener(getuiChannel);
        }

        if (xiaomiChannel == null) {
            orderLogger.info("l m");
            xiaomiChannel = new PushHandler() {

                @Override
                public DPushType pushType() {
                    return DPushType.XIAO_MI_PUSH;
                }

                @Override
                public void pushBody(PushMessage pushMessage) {
                    handlePushMessage(pushMessage);
                }

                @Override
                public String topic() {
                    return "xiaomi";
                }
            };
            PushHub.getInstance().registerListener(xiaomiChannel);
        }
    }

    /**
     * Shows a notification for a push body that is non-null and non-empty; it does nothing when
     * there is no Application service or no NotificationManager.
     */
    public static void handlePushMessage(PushMessage pushMessage) {
        if (pushMessage != null &&
                pushMessage.getBody() != null){
            // Decodes the body bytes with the platform's default charset before parsing it as JSON
            // into PushOutEntity.
            String body = new String(pushMessage.getBody());
            LoggerProvider.getLogger("push").info("out push: " + body);

            if (!body.isEmpty()) {
                PushOutEntity pushEntity = GsonUtil.fromJson(body, PushOutEntity.class);
                Application application = ServiceLocator.getService(Application.class);
                if (application != null) {
                    Intent intent = new Intent(application, MainActivity.class);

                    if ("release".equals("debug")) {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.DebugMainActivity"));
                    } else if ("release".equals("qa")) {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.garmetro.didi.soda.merchant", "com.didi.soda.merchant.app.QaMainActivity"));
                    }

                    // Tapping the notification opens the activity in the intent chosen above, and
                    // setAutoCancel removes the notification after that tap.
                    PendingIntent pIntent = PendingIntent.getActivity(application, 0, intent, 0);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application)
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setContentTitle(pushEntity.title)
                            .setContentText(pushEntity.content)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentIntent(pIntent)
                            .setAutoCancel(true);
                    NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        // Uses a fixed notification id, so each new push replaces the notification
                        // still on screen rather than adding another.
                        mNotificationManager.notify(2, mBuilder.build());

                        // 埋点上报
                        String pushType = "";
                        // Maps the sound file name to a tracking type, e.g. "cancel_order.caf"
                        // gives "cancel"; a null or unknown sound leaves the type empty.
                        switch (pushEntity.sound == null ? "" : pushEntity.sound) {
                            case "new_order.caf":
                                pushType = "new";
                                break;

                            case "end_business.caf":
                                pushType = "close";
                                break;

                            case "start_business.caf":
                                pushType = "open";
                                break;

                            case "cancel_order.caf":
                                pushType = "cancel";
                                break;

                            case "delay_order.caf":
                                pushType = "delay";
                                break;
                        }

                        // 后台/关闭
                        if (!ProcessUtil.isForeground(application)) {
                            // The background event is sent only when the app is not in the
                            // foreground; the general event below is sent in every case.
                            MerchantEventTracker.create("soda_b_push_out_sw_bg")
                                    .addParam("push_type", pushType)
                                    .track();
                        }

                        MerchantEventTracker.create("soda_b_push_out_sw")
                                .addParam("push_type", pushType)
                                .track();
                    }

                }

            }

        }

    }

    /**
     * Adds the listener to the local list and registers it with the push service.
     */
    private void registerListener(AbstractPushListener pushListener) {
        pushChannels.add(pushListener);
        pushService.registerListener(pushListener);
    }


    /**
     * 上传 cid 和 brand_id 用于绑定push uid
     */
    public static void bindPushCid(final Context context) {
        // Does nothing without a logged-in merchant; otherwise the push ids are fetched
        // asynchronously and uploaded in the callback.
        final Merchant merchant = RepoAccess.getRepo(MerchantRepo.class).getMerchant();
        if (merchant != null) {
            ServiceProvider.getService(IPushManger.class).fetchPushIds((cid, brandId) -> uploadPushIds(merchant, context, cid, brandId));
        }
    }

    static final void uploadPushIds(Merchant merchant, Context context, String cid, String brandId) {
        // Skips the upload only when both ids are empty; either one alone is enough to send.
        if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(brandId)) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("token", merchant.getLogo());
        params.put("phone", merchant.getName());
        params.put("uid", merchant.getPhone());
        // The app_type value depends on whether debug mode is enabled in the environment repo.
        params.put("app_type", RepoAccess.getRepo(EnvironmentRepo.class).isDebugEnabled() ? 61022 : 1022);
        params.put("imei", DeviceUtil.getImei(context));
        params.put("appversion", "1.12.4");
        params.put("cid", cid);
        params.put("brand_id", brandId);
        params.put("platform", 1);
        params.put("brand", Build.MANUFACTURER);

        // Fire-and-forget: success and failure are both ignored, so the upload is not retried
        // here.
        RpcServiceManager.getPushApi().collectId((HashMap<String, Object>) params, new RpcService.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // ignore
            }

            @Override
            public void onFailure(IOException e) {
                // ignore
            }
        });
    }

    /**
     * Called by the connection listener; a successful join response leads to startPush.
     */
    public void joinPush() {
        RpcServiceManager.getPushMessageApi().joinPush(new BaseRpcCallback<PushJoinResultEntity>() {
            @Override
            public void onRpcSuccess(final PushJoinResultEntity pushJoinResultEntity) {
                Log.d("pushdev", "joinPush ret = " + pushJoinResultEntity.result);
                orderLogger.info("joinPush ret = " + pushJoinResultEntity.result);
                startPush();
            }
        });
    }
}
