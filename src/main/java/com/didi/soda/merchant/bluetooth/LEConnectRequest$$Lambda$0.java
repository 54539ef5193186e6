/*
 * Runnable that calls connectDevice with the captured BluetoothDevice on the captured
 * LEConnectRequest, so the attempt can be run later.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothDevice;

final class LEConnectRequest$$Lambda$0 implements Runnable {
    private final LEConnectRequest arg$1;
    private final BluetoothDevice arg$2;

    LEConnectRequest$$Lambda$0(LEConnectRequest request, BluetoothDevice device) {
        this.arg$1 = request;
        this.arg$2 = device;
    }

    @Override
    public void run() {
        this.arg$1.connectDevice(this.arg$2);
    }
}
