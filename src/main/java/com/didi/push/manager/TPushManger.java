/*
 * Implements IPushManger over the shared PushChannel singleton, adding a ReconnectManager and a
 * NetworkManager watcher. init must run first. It initialises PushChannel, creates the
 * ReconnectManager, registers for network changes so a regained connection triggers an immediate
 * reconnect, and subscribes the ReconnectManager to channel connection codes. stopPush undoes
 * those last two steps. Handlers are bound per numeric topic through Push.addListener, and
 * received data is wrapped in a PushMessage and routed through the PushHub given to the
 * constructor.
 */
package com.didi.push.manager;

import android.content.Context;

import com.didi.push.DPushType;
import com.didi.push.IPushManger;
import com.didi.push.IPushStatus;
import com.didi.push.PushHandler;
import com.didi.push.PushIdCallback;
import com.didi.push.PushMessage;
import com.didi.push.tencent.Push;
import com.didi.push.tencent.ReconnectManager;
import com.didi.push.util.PushLog;

import java.io.IOException;

class TPushManger implements IPushManger {
    private PushHub dispatcher;
    private ReconnectManager tencentPush;
    private NetworkManager networkManager;

    TPushManger(PushHub dispatcher) {
        this.networkManager = new NetworkManager();
        this.dispatcher = dispatcher;
    }

    @Override
    public void init(Context context) {
        PushChannel.getInstance().init(context);
        tencentPush = new ReconnectManager(context);
        networkManager.register(context);
        // Only the connected event acts, by calling connectNow on the ReconnectManager; a
        // disconnect is only logged.
        networkManager.setListener(new NetworkManager.NewWorkListener() {
            @Override
            public void connection() {
                tencentPush.connectNow();
                PushLog.log("收到网络连上变化通知!");
            }

            @Override
            public void disconnection() {
                PushLog.log("收到网络断开变化通知!");
            }
        });
        addConnectionListener(tencentPush);
    }

    @Override
    public void initConfig(Context context, boolean loggable, Builder builder) {
        // The loggable flag is not used; only the builder reaches PushChannel, the same as in
        // initFallback.
        PushChannel.getInstance().setConfig(builder);
    }

    @Override
    public void registerListener(final PushHandler listener) {
        if (listener != null) {
            final int msgType;
            // A topic must parse as an int message type. A non-numeric topic such as "chat" prints
            // the exception and registers nothing, while "42" subscribes to message type 42.
            try {
                msgType = Integer.parseInt(listener.topic());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            PushLog.log("register topic------->" + listener.topic());
            Push.addListener(msgType, new Push.OnPushMessageReceivedListener() {
                @Override
                public void onPushMessageReceived(long uid, int productId, int msgType, byte[] data) {
                    PushMessage message = new PushMessage();
                    message.setBody(data);
                    message.setTopic(String.valueOf(msgType));
                    PushLog.log("receiver topic------->" + listener.topic());
                    PushLog.log("onPushMessageReceived() called with: productId = [" + productId + "], msgType = [" + msgType
                            + "], data = [" + new String(data) + "]");
                    // The dispatch tag is the listener's own topic string, while the message topic
                    // comes from the msgType the callback reports.
                    dispatcher.dispatchMessage(DPushType.TENCENT_PUSH.getValue(), message, listener.topic());
                }
            });
        }
    }

    @Override
    public void addConnectionListener(IPushStatus.ConnectionCodeListener listener) {
        PushChannel.getInstance().addListener(listener);
    }

    public void removeConnectionListener(IPushStatus.ConnectionCodeListener listener) {
        PushChannel.getInstance().removeListener(listener);
    }

    @Override
    public boolean isConnected() {
        return PushChannel.getInstance().isConnected();
    }

    @Override
    public void startPush() {
        PushChannel.getInstance().startPush(true);
    }

    @Override
    public void initFallback(Builder builder) {
        PushChannel.getInstance().setConfig(builder);
    }

    public void stopService() {
        PushChannel.getInstance().disconnect();
    }

    @Override
    public void reconnect() {
        PushChannel.getInstance().connect();
    }

    /**
     * Unlike stopService, this leaves the PushChannel connection open. It only detaches the
     * ReconnectManager and the network watcher set up by init.
     */
    @Override
    public void stopPush() {
        removeConnectionListener(tencentPush);
        networkManager.unregister();
    }

    @Override
    public void fetchPushIds(PushIdCallback callback) {

    }

    @Override
    public void setPushLogger(PushLogger logger) {

    }

    private static class TPushParam {
        private long reqId;
        private long sid;
        private byte[] metaData;
        private byte[] data;
        private boolean response;
        private int msgType;
        private IMPushCallBack callback;
        private String filePath;
        private String fileId;
    }

    public interface IMPushCallBack {
        public void response(int resultCode, byte[] data) throws IOException;

        final static byte[] seqId = new byte[8];
    }
}
