/*
 * Adapts the PushHub singleton to the ServiceComponent lifecycle and the IPushManger interface.
 * start builds a push configuration from the current Business and initializes the hub once per
 * wrapper instance. It then applies the configuration and fallback and starts pushing. Every
 * IPushManger method simply delegates to the same hub. stop and stopPush both call stopPush on the
 * hub, while disconnect resets it instead.
 */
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

    /**
     * Guards init, so a second start call skips it and only reapplies the configuration and
     * restarts.
     */
    private boolean initialized;
    private PushHub pushManager;

    /**
     * Package-private, so only code in this package can create the wrapper.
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
        // User-dependent values fall back to an empty string when no user is set; the version code
        // is always the string -1.
        IPushManger.Builder builder = new IPushManger.Builder()
                .phone(business.getUser() == null ? "" : business.getUser().getPhone())
                .token(business.getUser() == null ? "" : business.getUser().getToken())
                .pushIp(business.getUserId())
                .pushPort(business.getUid())
                .dnsIp(business.getPermissions())
                .retryCount(business.getAuthStatus())
                .role(business.getLoginType())
                .versionCode(String.valueOf(-1));

        if (!initialized) {
            init(context);
            initialized = true;
        }

        // Runs on every start, after the one-time init and before startPush, so the hub starts
        // with this builder's values.
        initConfig(context, true, builder);
        initFallback(builder);

        startPush();
    }

    @Override
    public void stop() {
        pushManager.stopPush();
    }

    @Override
    public void init(Context context) {
        pushManager.init(context);
    }

    @Override
    public void initConfig(Context context, boolean isByAlarm, Builder builder) {
        pushManager.initConfig(context, isByAlarm, builder);
    }

    @Override
    public void initFallback(Builder builder) {
        pushManager.initFallback(builder);
    }

    @Override
    public void startPush() {
        pushManager.startPush();
    }

    @Override
    public void registerListener(PushHandler handler) {
        pushManager.registerListener(handler);
    }

    @Override
    public void reconnect() {
        pushManager.reconnect();
    }

    public void disconnect() {
        // Calls resetPush on the hub rather than stopPush.
        pushManager.resetPush();
    }

    @Override
    public void stopPush() {
        pushManager.stopPush();
    }

    @Override
    public void fetchPushIds(PushIdCallback callback) {
        pushManager.fetchPushIds(callback);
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
    public void addConnectionListener(IPushStatus.ConnectionCodeListener l) {
        pushManager.addConnectionListener(l);
    }
}
