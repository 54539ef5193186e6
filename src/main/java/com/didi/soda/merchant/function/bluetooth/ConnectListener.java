package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Receives a device seen while scanning, together with its signal strength, and each state of a
 * connection to a device.
 */
public interface ConnectListener {

    void onDeviceScanned(BluetoothDevice device, int rssi);

    void onStateChanged(BluetoothDevice device, int state);

}
