/*
 * Keeps a single push connection object that starts, drives and monitors the native Push channel.
 * startPush runs configChannel, startLoopThread, connect and configureFileChannel in that order,
 * and the started flag stops a second start. connect reads the stored Builder and the application
 * context, so setConfig and init must run before it. Push calls back into this class through
 * IPushCallback. Connection codes go to registered listeners on the main thread, and received
 * messages go to PushReceiverHandle.
 */
package com.didi.push.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.push.IPushCallback;
import com.didi.push.IPushManger;
import com.didi.push.IPushStatus;
import com.didi.push.protobuffer.CoordinateType;
import com.didi.push.protobuffer.UserAgent;
import com.didi.push.tencent.Push;
import com.didi.push.tencent.handle.PushReceiverHandle;
import com.didi.push.util.NetworkUtils;
import com.didi.push.util.PushLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushChannel implements IPushCallback {

    /**
     * Synchronized wrapper; notifyConnection copies it while holding the list's own lock, so
     * callbacks never iterate the live list.
     */
    private List<IPushStatus.ConnectionCodeListener> listeners;

    private Handler mainHandler;

    private Push push;
    private PushReceiverHandle receiverHandle;

    private Context context;
    private IPushManger.Builder config;

    // push looper thread
    private Thread pushThread;
    /**
     * Created lazily by getInstance using double-checked locking on the class object.
     */
    private static PushChannel instance;

    /**
     * Set in connect once the parameters pass their checks, and cleared only by startPush(false);
     * while true, startPush returns early.
     */
    private boolean started = false;

    public static PushChannel getInstance() {
        if (instance == null) {
            synchronized (PushChannel.class) {
                if (instance == null) {
                    instance = new PushChannel();
                }
            }
        }

        return instance;
    }

    /**
     * Push receives this object as its callback, so its connection and receive events land in the
     * IPushCallback methods below; receiverHandle wraps the same Push instance.
     */
    private PushChannel() {
        listeners = Collections.synchronizedList(new ArrayList<IPushStatus.ConnectionCodeListener>());
        mainHandler = new Handler(Looper.getMainLooper());
        push = new Push(this);
        receiverHandle = new PushReceiverHandle(push);
    }

    void setConfig(IPushManger.Builder config) {
        this.config = config;
    }

    /**
     * Keeps the application context rather than the caller's, because connect later uses it for
     * network details; returns this so calls can be chained.
     */
    public PushChannel init(Context context) {
        this.context = context.getApplicationContext();
        push.init(this.context);
        return this;
    }

    public int configChannel() {
        // Passes a fixed set of tuning values to push.config and returns its status code
        // unchanged.
        return push.config(1024, 1024, 5, 5, 30, 3, 5, 102400, 1024, 1, 5, 5, 15, 16, 120, 30, 16, 128);
    }

    public int connect() {
        // Returns -1 without touching the native channel, leaving started false so a later
        // startPush can try again.
        if (config == null || TextUtils.isEmpty(config.phone) || TextUtils.isEmpty(config.token)) {
            PushLog.log("phone is null or token is null");
            return -1;
        }
        String token = config.token;
        String phone = config.phone;
        String pushIp = config.pushIp;
        int port;
        String portStr = config.pushPort;
        int role = config.role;
        // Host and port are also required; either one empty gives -1 before anything is built.
        if (TextUtils.isEmpty(pushIp) || TextUtils.isEmpty(portStr)) {
            PushLog.log("startConnChannel: pushIp is" + pushIp + " portStr" + portStr);
            return -1;
        }
        // A non-numeric port does not abort: "abc" falls through to port 0, which is still passed
        // to startConnChannel.
        try {
            port = Integer.valueOf(portStr);
        } catch (Exception e) {
            e.printStackTrace();
            port = 0;
        }

        String version = Build.VERSION.RELEASE;
        String model = TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
        String clientVer = config.versionCode;

        // Coordinates are fixed at zero, so the location field never carries a real position.
        Double longitude = 0.0;
        Double latitude = 0.0;

        // Index 0 is used as the carrier code and index 1 as the network type; null entries become
        // empty strings so the builder gets no nulls.
        String[] netWork = NetworkUtils.getNetworkDetails(context);
        String network = netWork[1] == null ? "" : netWork[1];
        String MCCMNC = netWork[0] == null ? "" : netWork[0];

        UserAgent.Builder builder = new UserAgent.Builder();
        builder.os_type("android");
        builder.os_ver(version);
        builder.model(model);
        builder.client_ver(clientVer);
        builder.network(network);
        // With coordinate type value v this yields "v,0.00000,0.00000", because each %3.5f prints
        // five decimals.
        String location = String.format("%d,%3.5f,%3.5f", CoordinateType.GCJ_02.getValue(), longitude, latitude);
        builder.location(location);
        builder.carrier_operator(MCCMNC);
        UserAgent userAgent = builder.build();

        PushLog.log("pushIp = " + pushIp +
            " pushPort = " + port + " phone = " + phone + " role = " + role);
        // Set before the native call, so even a failing startConnChannel return code makes later
        // startPush calls return early.
        started = true;
        PushLog.log("准备启动腾讯push startConnChannel ");
        // The user agent goes to the native layer as its serialized protobuf bytes, and the native
        // return code is handed back to the caller.
        return push.startConnChannel(pushIp, port, role,
            phone, token, userAgent.toByteArray());
    }

    /**
     * Runs push.startLoop on a new thread named "TPush", so the blocking loop stays off the
     * caller's thread. A live earlier thread is interrupted but not joined, so both may run
     * briefly. Always returns 0.
     */
    public int startLoopThread() {

        if (pushThread != null && pushThread.isAlive()) {
            PushLog.log("轮训线程被打断了");
            pushThread.interrupt();
        }

        pushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushLog.log("startLooper run() called with:");
                    push.startLoop();
                    PushLog.log("interrupt startLooper run() called with:");
                } catch (Exception e) {
                    PushLog.log("startLooper error");
                    e.printStackTrace();
                }


            }
        }, "TPush");
        pushThread.start();
        return 0;
    }

    public int configureFileChannel() {
        String fileIP = "imcache.example";
        int filePort = Integer.parseInt("11116");
        // The built-in host and port are used unless both fileIP and filePort are configured; a
        // non-numeric filePort throws NumberFormatException, which startPush catches.
        if (config != null && !TextUtils.isEmpty(config.fileIP) && !TextUtils.isEmpty(config.filePort)) {
            fileIP = config.fileIP;
            filePort = Integer.parseInt(config.filePort);
        }
        PushLog.log("fileIP= " + fileIP + "   filePort=" + filePort);
        push.setFileChannel(fileIP, filePort);
        return 0;
    }

    public int disconnect() {
        return push.stopConnChannel();
    }

    public boolean isConnected() {
        return push.isConnected();
    }

    /**
     * A false login clears started so the next login can start again.
     */
    public void startPush(boolean isLogin) {
        if (!isLogin) {
            PushLog.log(" 腾讯push 未登录！！！！！");
            started = false;
            return;
        }
        if (started) {
            PushLog.log(" 腾讯push 已经启动的了！！！！！ startPush");
            return;
        }
        // Any Exception, and UnsatisfiedLinkError raised when native code cannot be linked, is
        // printed and swallowed, so startPush never throws; a failure partway skips the remaining
        // steps.
        try {
            configChannel();
            startLoopThread();
            connect();
            configureFileChannel();
        } catch (UnsatisfiedLinkError rr) {
            rr.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    void addListener(IPushStatus.ConnectionCodeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    void removeListener(IPushStatus.ConnectionCodeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Invoked by Push with its connection result code, which is forwarded to all listeners.
     */
    @Override
    public void onConnection(int retCode) {
        PushLog.log("onConnection() called with: retCode = [" + retCode + "]");
        notifyConnection(retCode);
    }

    @Override
    public void onRequested(int retCode, int msgType, byte[] seqId) {
        PushLog.log("onRequested()1 called with: retCode = [" + retCode + "], msgType = [" + msgType + "], seqId = [" + seqId + "]");
    }

    @Override
    public void onRequested(int retCode, String message) {
    }

    /**
     * Runs on whatever thread Push uses for the callback; dispatch happens there, not on the main
     * thread.
     */
    @Override
    public void onReceive(int msgType, byte[] seqId, byte[] data) {
        PushLog.log("onReceive() called with: msgType = [" + msgType + "], seqId = [" + seqId + "], data = [" + data + "]");
        receiverHandle.dispatch(msgType, seqId, data);

    }

    @Override
    public void onProgress(byte[] seqId, int progressState, int progressPercent) {
        PushLog.log("onProgress() called with: seqId = [" + seqId + "], progressState = [" + progressState + "], progressPercent = [" + progressPercent + "]");
    }

    /**
     * Posting to the main looper makes every listener run on the main thread; the snapshot lets
     * listeners add or remove themselves during the callback without a
     * ConcurrentModificationException.
     */
    private void notifyConnection(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IPushStatus.ConnectionCodeListener> snapshot;
                synchronized (listeners) {
                    snapshot = new ArrayList<IPushStatus.ConnectionCodeListener>(listeners);
                }
                for (int i = 0; i < snapshot.size(); i++) {
                    snapshot.get(i).onPushReConnection(code);
                }
            }
        });
    }
}
