/*
 * Defines what a device connection must provide: a blocking connect that reports progress through
 * an emitter, writes to the connected device, cancellation, and an integer connection state shared
 * with subclasses through the setter.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;

public abstract class ConnectRequest extends BaseRequest {

    protected Logger2 logger = LoggerProvider.getLogger("ConnectRequest");

    /**
     * 连接结果
     */
    private int connectState = 0;

    public final int getConnectState() {
        return connectState;
    }

    public void setConnectState(int state) {
        this.connectState = state;
    }

    protected abstract boolean isReady();

    /**
     * Implementations emit the same codes they store with setConnectState. In LEConnectRequest
     * these are 1 while connecting, 4 once usable and 0 on failure.
     */
    public abstract void connect(BluetoothDevice device, io.reactivex.processors.FlowableProcessor<Integer> statusEmitter);

    public abstract BluetoothDevice getDevice();

    public abstract void write(byte[] data) throws Exception;

    public abstract void cancel();

    protected abstract void closeGatt();
}
