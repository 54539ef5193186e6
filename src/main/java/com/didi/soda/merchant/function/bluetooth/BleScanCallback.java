package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描的监听
 */
public interface BleScanCallback {


    /**
     * 开始搜索
     */
    void onStartSearch();


    /**
     * 停止搜索
     */
    void onStopSearch(int resultCode);


    /**
     * 发现蓝牙设备
     */
    void onDeviceFound(BluetoothDevice device);

}
