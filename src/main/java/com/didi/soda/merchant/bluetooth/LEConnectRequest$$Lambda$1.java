/*
 * Runnable that calls onDeviceFound with the captured BluetoothDevice on the captured
 * LEConnectRequest whenever it is run.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothDevice;

final class LEConnectRequest$$Lambda$1 implements Runnable {
    private final LEConnectRequest arg$1;
    private final BluetoothDevice arg$2;

    LEConnectRequest$$Lambda$1(LEConnectRequest request, BluetoothDevice device) {
        this.arg$1 = request;
        this.arg$2 = device;
    }

    @Override
    public void run() {
        this.arg$1.onDeviceFound(this.arg$2);
    }
}
