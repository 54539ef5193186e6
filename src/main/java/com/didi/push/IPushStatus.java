/*
 * Reports push connection state and registers listeners that receive integer reconnection codes.
 */
package com.didi.push;

public interface IPushStatus {
    interface ConnectionCodeListener {
        void onPushReConnection(int retryCount);
    }

    /**
     * Push 是否连接成功
     */
    boolean isConnected();

    void addConnectionListener(ConnectionCodeListener listener);
}
