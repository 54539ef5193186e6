/*
 * A Runnable that captures a LEConnectRequest and a BluetoothDevice; when run, it passes the
 * device to the request's onConnectedState.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;

final /* synthetic */ class LEConnectRequest$$Lambda$1 implements Runnable {

    private final LEConnectRequest request;
    private final BluetoothDevice device;

    LEConnectRequest$$Lambda$1(LEConnectRequest request, BluetoothDevice device) {
        this.request = request;
        this.device = device;
    }

    @Override
    public void run() {
        this.request.onConnectedState(this.device);
    }
}
