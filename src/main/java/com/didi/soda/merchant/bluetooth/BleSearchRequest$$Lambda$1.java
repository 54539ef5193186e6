/*
 * Runnable that, when run, reports one captured BluetoothDevice through notifyDeviceFound on the
 * captured BleSearchRequest; both values are fixed at construction.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothDevice;

final class BleSearchRequest$$Lambda$1 implements Runnable {
    private final BleSearchRequest arg$1;
    private final BluetoothDevice arg$2;

    BleSearchRequest$$Lambda$1(BleSearchRequest request, BluetoothDevice device) {
        this.arg$1 = request;
        this.arg$2 = device;
    }

    @Override
    public void run() {
        this.arg$1.notifyDeviceFound(this.arg$2);
    }
}
