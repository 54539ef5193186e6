package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Receives a device seen while scanning, together with its signal strength.
 */
public interface ConnectListener {

    void onDeviceScanned(BluetoothDevice device, int rssi);

}
