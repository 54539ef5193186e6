/*
 * Keeps the push connection alive by reacting to connection status codes. Certain negative codes
 * schedule a reconnect attempt on the main thread, and code 0 resets the attempt counter.
 * scheduleReconnect and connectNow both clear the handler's queue first, so at most one HEART_IDLE
 * message is pending. The handler calls connect() only when the PushChannel singleton reports it
 * is not connected. While the network is unavailable, no retry is scheduled.
 */
package com.didi.push.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hotpatch.Hack;
import com.didi.push.IPushStatus;
import com.didi.push.manager.PushChannel;
import com.didi.push.util.NetworkUtils;
import com.didi.push.util.PushLog;

public class ReconnectManager implements IPushStatus.ConnectionCodeListener {
    private Context context;

    public ReconnectManager(Context context) {
        this.context = context;
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Counts scheduled reconnects since the last code 0; scheduleReconnect uses it to pick the
     * delay.
     */
    private int reconnectCount = 0;

    private static final int HEART_IDLE = 200;

    /**
     * Bound to the main looper, so the connect check runs on the main thread whichever thread
     * scheduled it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        {
            // 永不执行，仅引用 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEART_IDLE:
                    if (!PushChannel.getInstance().isConnected()) {
                        PushChannel.getInstance().connect();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPushReConnection(int connectionCode) {
        // This check comes first, so while offline even a code 0 does not reset reconnectCount.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            PushLog.log("connectionCode is " + connectionCode + " 网络不可用 上链接停止重新连接");
            return;
        }
        PushLog.log("收到长连接状态码 is " + connectionCode);
        // Codes -9 to -11 and -18 to -21 trigger a retry; any other nonzero code is only logged.
        switch (connectionCode) {
            case -9:
            case -10:
            case -11:

            case -18:
            case -19:
            case -20:
            case -21:
                scheduleReconnect();
                break;
            case 0:
                reconnectCount = 0;
                PushLog.log("腾讯push 连接成功");
                break;
            default:
                break;
        }
    }

    private void scheduleReconnect() {
        PushLog.log("腾讯push 尝试" + reconnectCount + "次连接");
        reconnectCount++;
        // Clearing queued messages first means repeated failure codes restart the timer instead of
        // stacking attempts.
        handler.removeCallbacksAndMessages(null);
        int delayMillis;
        // Example: the first four failures raise the count to 1 through 4 and wait 10000 ms; from
        // the fifth failure on, the wait is 3000 ms.
        if (reconnectCount >= 5) {
            delayMillis = 3000;
        } else {
            delayMillis = 10000;
        }

        handler.sendEmptyMessageDelayed(HEART_IDLE, delayMillis);
    }

    public void connectNow() {
        PushLog.log("腾讯push 尝试" + reconnectCount + "次连接");
        handler.removeCallbacksAndMessages(null);
        // Unlike scheduleReconnect, this leaves reconnectCount unchanged and posts with no delay.
        handler.sendEmptyMessage(HEART_IDLE);
    }
}
