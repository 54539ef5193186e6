/*
 * Adapts the platform LeScanCallback to a BleSearchRequest by forwarding each LE scan hit, with
 * its device, signal strength and raw scan record, to handleLeScan.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleSearchRequest$$Lambda$0 implements BluetoothAdapter.LeScanCallback {
    private final BleSearchRequest arg$1;

    BleSearchRequest$$Lambda$0(BleSearchRequest request) {
        this.arg$1 = request;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.arg$1.handleLeScan(device, rssi, scanRecord);
    }
}
