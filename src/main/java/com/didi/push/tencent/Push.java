/*
 * Bridges Java and the native library loaded as "push". The native methods drive a connection
 * channel, a file channel and a request loop. The native side reports back by calling callback()
 * on the instance, which turns each event into a call on the IPushCallback given at construction.
 * A static map from message subtype to OnPushMessageReceivedListener is shared by every instance:
 * addListener fills it, and getListeners hands out that same map so handlers can look listeners up
 * while holding its lock.
 */
package com.didi.push.tencent;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.push.IPushCallback;

import java.util.HashMap;
import java.util.Map;

public class Push {

    static {
        // Runs once when the class is initialised, so the native library must load before any Push
        // is created or any static member is used; if it cannot load, an UnsatisfiedLinkError is
        // thrown.
        System.loadLibrary("push");
    }

    /**
     * Static, so all Push instances share one listener table keyed by message subtype; a HashMap
     * is not thread-safe, so writers and iterating readers lock on the map itself.
     */
    private static final Map<Integer, OnPushMessageReceivedListener> listeners = new HashMap<Integer,
            OnPushMessageReceivedListener>();

    /**
     * May stay null, and then callback() drops every native event.
     */
    private IPushCallback pushCallback = null;



    public Push(IPushCallback pushCallback) {
        this.pushCallback = pushCallback;
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    // native 层回调，type 区分回调类型
    @Keep
    public Object callback(int type, int retcode, String msg, byte[] data) {

        if (pushCallback != null) {
            // Type codes: 0 is a connection result, 1 a request outcome decoded from data, 2 an
            // incoming message, 3 progress, and 4 a request outcome carried only as text; any
            // other type is ignored.
            switch (type) {
                case 0:
                    pushCallback.onConnection(retcode);
                    break;
                case 1:
                    // For type 1 only the decoded message type and sequence id are passed on; the
                    // body is not.
                    IPushCallback.Message message = IPushCallback.Message.fromBytes(data);
                    pushCallback.onRequested(retcode, message.msgType, message.seqId);
                    break;
                case 2:
                    IPushCallback.Message msg1 = IPushCallback.Message.fromBytes(data);
                    pushCallback.onReceive(msg1.msgType, msg1.seqId, msg1.body);
                    break;
                case 3:
                    IPushCallback.Progress progress = IPushCallback.Progress.fromBytes(data);
                    pushCallback.onProgress(progress.seqId, progress.state, progress.percent);
                    break;
                case 4:
                    // Uses the string overload, so this case is reported through msg rather than
                    // data.
                    pushCallback.onRequested(retcode, msg);
                    break;
            }

            // The native caller gets null back whether or not a callback is set.
            return null;
        }

        return null;
    }

    //初始化
    public native int init(Context callback);

    //开始链接
    public native int startConnChannel(String server, int port, int loginType, String phoneNumber, String deviceId, byte [] did);

    //文件推送通道，服务器ip与port
    public native int setFileChannel(String fileServer, int port);

    //启动请求循环
    public native int startLoop();

    //停止请求循环
    public native int stopLoop();

    //停止文件推送
    public native int stopFileChannel();

    //配置
    public native int config(int connTimeout, int initWindowSize, int intervalPing,
                             int intervalWindowProbe, int pingTimeout, int pingFailCount,
                             int resendCount, int recvTimeout, int requestQueueSize,
                             int pushQueueSize, int fileSliceSize, int fileConn,
                             int fileFailNum, int httpCnt, int ioTimeout,
                             int dispatchThreadNum, int firstDispatch, int firstChunkSize);

    public native int configLite(int timeout, int recvDelay,
                                 int beaterDelay);

    //请求
    public native int request(int type, byte[] data, int callback, byte []priority, boolean isHttp);

    public native int receiveFile(long identifier, int type, String sourceFile,
                                  String targetFile, int format, byte[] data);

    public native int sendFile(long identifier, int type, long size, String sourceFile, int format,
                               byte[] callback, byte[] data);

    //关闭长链接通道
    public native int stopConnChannel();

    public native boolean isConnected();

    public native void destory();

    /**
     * PushReceiverHandle passes an activity id as identifier for app pushes, and 0 for heartbeat
     * and download frames.
     */
    public interface OnPushMessageReceivedListener{
        void onPushMessageReceived(long identifier, int retcode, int subType, byte[] data);
    }

    public static class PushTaskPriority {
        public static final int IMPORTANT = 1;

        public static final int NORMAL = 2;

        public static final int LOW = 3;

        public PushTaskPriority() {
            // 永不执行，仅引用 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Returns the shared static map itself, so callers that iterate it must synchronize on it.
     */
    public Map<Integer, OnPushMessageReceivedListener> getListeners(){
        return  listeners;
    }

    public static void addListener(int type, OnPushMessageReceivedListener listener){
        synchronized (listeners){
            // A second listener for the same type replaces the first, since HashMap.put keeps one
            // value per key.
            listeners.put(type, listener);
        }
    }

}
