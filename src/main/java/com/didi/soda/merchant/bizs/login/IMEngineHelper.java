/*
 * Starts and stops the IM engine and feeds it push messages. init hands the engine a callback.
 * When the engine invokes that callback with its notify listener, createPushChannels registers two
 * push listeners with the shared push manager. Each listener forwards non-empty payloads to that
 * notify listener, tagged with its own channel code. destroy tears the engine down, and
 * LoginManager.logout calls it.
 */
package com.didi.soda.merchant.bizs.login;

import android.content.Context;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.push.DPushType;
import com.didi.push.PushListener;
import com.didi.push.PushMessage;
import com.didi.push.manager.DefaultPushManager;

public final class IMEngineHelper {

    public static final void init(final Context ctx) {
        // Any exception from engine setup or business-config registration is printed and
        // swallowed, so the caller carries on even if IM fails to start.
        try {
            // Only the application context reaches the engine, so callers may pass a short-lived
            // Activity, as LoginFinish does.
            IMEngine.getInstance(ctx.getApplicationContext()).initIMEngine(new MerchantDI(),
                    IMEngineHelper::createPushChannels);
            IMEngine.registerBusinessConfig(ctx, 380, new IMBusinessConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listeners share the one notify instance, so the engine receives payloads from either
     * channel through a single callback and tells them apart only by code 104 or 102.
     */
    static final void createPushChannels(IMNotifyLister listener) {
        // Tencent push
        DefaultPushManager.getInstance().registerPush(new InnerPush(listener));
        // GeTui push
        DefaultPushManager.getInstance().registerPush(new GeTuiPush(listener));
    }

    public static final void destroy(Context ctx) {
        IMEngine.getInstance(ctx.getApplicationContext()).destroyIMEngine();
    }

    private static class InnerPush implements PushListener {

        private IMNotifyLister notify;

        InnerPush(IMNotifyLister notify) {
            this.notify = notify;
        }

        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public void pushBody(PushMessage message) {
            // Payload bytes are decoded with the platform default charset. An empty payload, or a
            // null listener, drops the message without notice.
            String finalData = new String(message.getData());
            if (!TextUtils.isEmpty(finalData) && null != notify) {
                notify.onPushArrive(finalData, 104);
            }
        }

        @Override
        public String topic() {
            return "4096";
        }
    }

    private static class GeTuiPush implements PushListener {

        private IMNotifyLister notify;

        GeTuiPush(IMNotifyLister notify) {
            this.notify = notify;
        }

        @Override
        public DPushType pushType() {
            return DPushType.GEITUI_PUSH;
        }

        @Override
        public void pushBody(PushMessage message) {
            // Same filtering as InnerPush; only the channel code passed on differs.
            String finalData = new String(message.getData());
            if (!TextUtils.isEmpty(finalData) && null != notify) {
                notify.onPushArrive(finalData, 102);
            }
        }

        @Override
        public String topic() {
            return "259";
        }
    }

}
