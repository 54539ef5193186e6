// Stand-in for the push SDK's native long-link library (libpush, behind com.didi.push.tencent.Push),
// which no host here can load: a Robolectric shadow (registered in robolectric.properties) that
// skips the library load and opens the long link as a plain TCP connection to the configured push
// host and port, reporting the outcome through Push.callback (type 0: 0 connected, -9 failed).
// Each frame the link server sends (4-byte length, then msgType = push topic, 8-byte sequence id,
// body) is handed on as the library does with a pushed message: callback type 2, message type
// kMsgTypeAppPushMessageReq, its body a PushMsg whose type is the topic and payload the body.
package com.didi.push.tencent;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import com.didi.push.IPushCallback;
import com.didi.push.protobuffer.MsgType;
import com.didi.push.protobuffer.PushMsg;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

import okio.ByteString;

@Implements(value = Push.class, isInAndroidSdk = false)
public class ShadowPush {

    private static final int CONNECT_TIMEOUT_MILLIS = 500;

    @RealObject
    private Push realPush;
    private volatile Socket socket;

    /** Push's static set-up without loading the library: only its listener map. */
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(Push.class, "listeners",
                new HashMap<Integer, Push.OnPushMessageReceivedListener>());
    }

    @Implementation
    protected int init(Context context) {
        return 0;
    }

    @Implementation
    protected int startConnChannel(final String server, final int port, int loginType, String phone, String token, byte[] did) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                int code;
                try {
                    s.connect(new InetSocketAddress(server, port), CONNECT_TIMEOUT_MILLIS);
                    socket = s;
                    code = 0;
                } catch (IOException | IllegalArgumentException e) {
                    code = -9;
                }
                realPush.callback(0, code, server + ":" + port, null);
                if (code == 0) {
                    read(s);
                }
            }
        }, "TPushLink").start();
        return 0;
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                IPushCallback.Message m = IPushCallback.Message.fromBytes(frame);
                PushMsg push = new PushMsg.Builder().type(m.msgType).product(0).activity_id(0L)
                        .payload(ByteString.of(m.body)).build();
                realPush.callback(2, 0, null, new IPushCallback.Message(
                        MsgType.kMsgTypeAppPushMessageReq.getValue(), m.seqId, push.toByteArray()).toBytes());
            }
        } catch (IOException e) {
            if (socket == s) {
                socket = null;
                realPush.callback(0, -9, "link closed", null);
            }
        }
    }

    @Implementation
    protected boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Implementation
    protected int stopConnChannel() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        return 0;
    }
}
