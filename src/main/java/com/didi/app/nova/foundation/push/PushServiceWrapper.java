package com.didi.app.nova.foundation.push;

import android.content.Context;
import android.util.Log;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.service.ServiceComponent;
import com.didi.hotpatch.Hack;
import com.didi.push.IPushManger;
import com.didi.push.IPushStatus;
import com.didi.push.PushHandler;
import com.didi.push.PushIdCallback;
import com.didi.push.manager.PushHub;

/*
 * 封装 PushManager
 * */
public class PushServiceWrapper implements ServiceComponent, IPushManger {

    private boolean initialized;
    /**
     * Every IPushManger method forwards to this PushHub instance, taken once in the constructor.
     */
    private IPushManger pushManager;

    /**
     * Package-private, so other packages cannot construct it with new.
     */
    PushServiceWrapper() {
        pushManager = PushHub.getInstance();
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void start(Context context, Business business) {

        Log.d("dev", "startService");
        // With no user, phone and token become empty strings rather than null.
        IPushManger.Builder builder = new IPushManger.Builder()
                .phone(business.getUser() == null ? "" : business.getUser().getPhone())
                .token(business.getUser() == null ? "" : business.getUser().getToken())
                .pushIp(business.getUserId())
                .pushPort(business.getUid2())
                .dnsIp(business.getPermissions())
                .retryCount(business.getAuthStatus())
                .role(business.getLoginType())
                .versionCode(String.valueOf(-1));

        // init runs once per wrapper instance. Later start calls only reconfigure and restart
        // push.
        if (!initialized) {
            init(context);
            initialized = true;
        }

        // configure runs before startPush, so the new builder values apply to this start.
        configure(builder);

        // isByAlarm is always true from this path.
        startPush(context, true, builder);
    }

    @Override
    public void stop() {
        // stop and stopPush both end in pushManager.stopPush; disconnect is a separate call.
        pushManager.stopPush();
    }

    @Override
    public void init(Context context) {
        pushManager.init(context);
    }

    @Override
    public void configure(Builder builder) {
        pushManager.configure(builder);
    }

    @Override
    public void startPush(Context context, boolean isByAlarm, Builder builder) {
        pushManager.startPush(context, isByAlarm, builder);
    }

    @Override
    public void registerPushHandler(PushHandler handler) {
        pushManager.registerPushHandler(handler);
    }

    @Override
    public void disconnect() {
        pushManager.disconnect();
    }

    @Override
    public void stopPush() {
        pushManager.stopPush();
    }

    @Override
    public void registerPushIdCallback(PushIdCallback callback) {
        pushManager.registerPushIdCallback(callback);
    }

    @Override
    public void setPushLogger(PushLogger l) {
        pushManager.setPushLogger(l);
    }

    @Override
    public boolean isConnected() {
        return pushManager.isConnected();
    }

    @Override
    public void setConnectionCodeListener(IPushStatus.ConnectionCodeListener l) {
        pushManager.setConnectionCodeListener(l);
    }
}
