/*
 * Routes frames from the push connection by their message type. Server download requests and
 * heartbeat replies go, as raw bytes, to the listener registered on Push for that type. App push
 * messages are parsed as protobuf PushMsg, and their payload goes to the listener matching the
 * message's own subtype. Every other type is treated as a reply to a pending request and offered
 * to an IMPushCallBack. Listener lookups lock the shared map from Push.getListeners while
 * iterating it.
 */
package com.didi.push.tencent.handle;

import com.didi.hotpatch.Hack;
import com.didi.push.protobuffer.MsgType;
import com.didi.push.protobuffer.PushMsg;
import com.didi.push.protobuffer.RspMsg;
import com.didi.push.tencent.Push;
import com.didi.push.util.PushLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushReceiverHandle {

    /**
     * Fields in an interface are implicitly public static final, so seqId and patchReady are
     * single shared values, not per-callback state; patchReady is set by calling loadPatchHack
     * when the interface is initialised.
     */
    public interface IMPushCallBack {
        byte[] seqId = new byte[8];

        boolean patchReady = loadPatchHack();

        // 永不执行，仅引用 Hack 类
        static boolean loadPatchHack() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
            return true;
        }

        /**
         * Receives the message type and the raw reply bytes; if it throws an IOException,
         * respondCallBack catches the exception and prints it.
         */
        void response(int size, byte[] rsp)throws IOException;
    }

    /**
     * The list itself is not synchronized; only removeCallBack locks, and it locks on this
     * handler.
     */
    private List<IMPushCallBack> callbacks = new ArrayList<>();

    private Push push;

    public PushReceiverHandle(Push push) {
        this.push = push;
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * size holds the message type: it is compared against MsgType values, and the first match
     * decides the route.
     */
    public void dispatch(int size, byte[] seqId, byte[] rsp) {
        if (size == MsgType.kMsgTypeCdntSvrDownReq.getValue()) {
            handleDownReq(rsp);
        } else if (size == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            handlePushMessage(rsp, seqId);
        } else if (size == MsgType.kMsgTypeConnSvrHeartbeatRsp.getValue()) {
            handleHeartbeatRsp(rsp);
        } else {
            respondCallBack(size, rsp, seqId);
        }
    }

    private void handleHeartbeatRsp(byte[] rsp) {
        RspMsg rspMsg = null;
        try {
            // A frame that fails to parse is printed and dropped, and no listener is called.
            rspMsg = new Wire().parseFrom(rsp, RspMsg.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PushLog.log("onReceive: rsp_code=" + rspMsg.rsp_code);

        int subType = MsgType.kMsgTypeConnSvrHeartbeatRsp.getValue();
        synchronized (push.getListeners()) {
            for (Integer key : push.getListeners().keySet()) {
                if (subType == key) {
                    // Map keys are unique, so at most one listener matches; it gets the raw
                    // heartbeat bytes with identifier and retcode both 0.
                    push.getListeners().get(key).onPushMessageReceived(0, 0, key, rsp);
                }
            }
        }
    }

    private void handleDownReq(byte[] rsp) {
        int subType = MsgType.kMsgTypeCdntSvrDownReq.getValue();
        synchronized (push.getListeners()) {
            for (Integer key : push.getListeners().keySet()) {
                if (subType == key) {
                    push.getListeners().get(key).onPushMessageReceived(0, 0, key, rsp);
                }
            }
        }
    }

    private void handlePushMessage(byte[] rsp, byte[] seqId) {
        PushMsg pushMsg = null;
        try {
            pushMsg = new Wire().parseFrom(rsp, PushMsg.class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Missing protobuf fields fall back to the message defaults, and a missing activity_id
        // becomes 0; this subtype, not the frame type, selects the listener.
        int subType = pushMsg.type == null ? PushMsg.DEFAULT_TYPE : pushMsg.type;
        int product = pushMsg.product == null ? PushMsg.DEFAULT_PRODUCT : pushMsg.product;
        long actId = pushMsg.activity_id == null ? 0 : pushMsg.activity_id;
        synchronized (push.getListeners()) {
            for (Integer key : push.getListeners().keySet()) {
                if (subType == key) {
                    PushLog.log("handleCdntSvrDownReq() called with: data = ["
                            + rsp + "]" + "回调－－－－－》" + key);
                    // Only the payload is delivered, as an empty array when it is absent, so the
                    // listener never receives null data.
                    push.getListeners().get(key).onPushMessageReceived(actId, product, key,
                            pushMsg.payload != null ? pushMsg.payload.toByteArray()
                                    : new byte[0]);
                    break;
                }
            }
        }
    }

    public synchronized void removeCallBack(IMPushCallBack callback) {
        callbacks.remove(callback);
    }

    /**
     * 回执调用
     */
    private void respondCallBack(int size, byte[] rsp, byte[] seqId) {
        // A frame with no matching callback is dropped without any log.
        IMPushCallBack callback = findCallBack(seqId);
        if (callback != null) {
            try {
                callback.response(size, rsp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private IMPushCallBack findCallBack(byte[] seqId){
        IMPushCallBack callback = null;
        // Scans from the end of the list; on a match, that entry is removed before it is returned,
        // so it is answered only once.
        for(int i= callbacks.size() -1;i>=0;i--){
            IMPushCallBack target = callbacks.get(i);
            if(Arrays.equals(seqId, IMPushCallBack.seqId)){
                callback = target;
                removeCallBack(callback);
                break;
            }
        }
        return callback;
    }

}
