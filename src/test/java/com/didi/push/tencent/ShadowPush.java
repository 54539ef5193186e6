// Stand-in for the push SDK's native long-link library (libpush, behind com.didi.push.tencent.Push),
// which no host here can load: a Robolectric shadow (registered in robolectric.properties) that
// skips the library load and opens the long link as a plain TCP connection to the configured push
// host and port, reporting the outcome through Push.callback (type 0: 0 connected, -9 failed).
package com.didi.push.tencent;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@Implements(value = Push.class, isInAndroidSdk = false)
public class ShadowPush {

    private static final int CONNECT_TIMEOUT_MILLIS = 500;

    @RealObject
    private Push realPush;
    private volatile Socket socket;

    @Implementation
    protected static void __staticInitializer__() {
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
            }
        }, "TPushLink").start();
        return 0;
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
