/*
 * Starts and stops the IM engine and bridges push messages into it. initEngine hands the engine an
 * ImContextImpl and an assister whose createPushChannel registers two PushHub handlers, one per
 * push type, each forwarding non-empty message bodies to the engine's notifier with its own source
 * code. Startup exceptions are caught and printed so a failed IM start does not reach the caller,
 * and destroyEngine looks up the engine by the same application context.
 */
package com.didi.soda.merchant.business.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.hotpatch.Hack;
import com.didi.push.DPushType;
import com.didi.push.PushHandler;
import com.didi.push.PushMessage;
import com.didi.push.manager.PushHub;

public final class IMEngineHelper {
    public static final void initEngine(Context context) {
        try {
            IMEngine.getInstance(context.getApplicationContext())
                    .initIMEngine(new ImContextImpl(), new IMAssister() {
                        @Override
                        public void createPushChannel(IMNotifyLister lister) {
                            IMEngineHelper.registerPushChannels(lister);
                        }
                    });
            // Runs only if initIMEngine returned without throwing, since both calls share one try
            // block.
            IMEngine.registerBusinessConfig(context, 380, new IMBusinessConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final void registerPushChannels(IMNotifyLister lister) {
        // Called from the assister's createPushChannel; each call creates two new handler objects
        // around the same notifier.
        PushHub.getInstance().registerListener(new InnerPush(lister));
        PushHub.getInstance().registerListener(new GeTuiPush(lister));
    }

    public static final void destroyEngine(Context context) {
        IMEngine.getInstance(context.getApplicationContext()).destroyIMEngine();
    }

    private static class InnerPush implements PushHandler {
        private IMNotifyLister notify;

        InnerPush(IMNotifyLister notify) {
            this.notify = notify;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public DPushType pushType() {
            return DPushType.TENCENT_PUSH;
        }

        @Override
        public void pushBody(PushMessage pushMessage) {
            // Decodes the body with the platform default charset; an empty body gives an empty
            // string and is dropped.
            String message = new String(pushMessage.getBody());
            if (!TextUtils.isEmpty(message) && notify != null) {
                // Forwards with the code 104, which sets this channel apart from the other
                // handler's 102.
                notify.onPushArrive(message, 104);
            }
        }

        @Override
        public String topic() {
            return "4096";
        }
    }

    private static class GeTuiPush implements PushHandler {
        private IMNotifyLister notify;

        GeTuiPush(IMNotifyLister notify) {
            this.notify = notify;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public DPushType pushType() {
            return DPushType.GEITUI_PUSH;
        }

        @Override
        public void pushBody(PushMessage pushMessage) {
            // Same decoding and empty check as InnerPush; only the push type, topic and the 102
            // code differ.
            String message = new String(pushMessage.getBody());
            if (!TextUtils.isEmpty(message) && notify != null) {
                notify.onPushArrive(message, 102);
            }
        }

        @Override
        public String topic() {
            return "259";
        }
    }
}
