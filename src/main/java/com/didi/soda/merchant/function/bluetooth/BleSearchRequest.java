/*
 * Scans for Bluetooth LE devices. It uses BluetoothLeScanner on Lollipop and later, and the
 * adapter's LeScanCallback before that. Found devices and scan failures are re-posted through
 * mainHandler to the BleScanCallback. startScan and stopScan share the scanning flag, the two
 * callback fields and timeoutRunnable. A scan must be stopped before another is started, and a
 * positive timeout schedules timeoutRunnable to end it.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 低功耗蓝牙设备搜索请求对象
 */
@Deprecated
public class BleSearchRequest extends SearchRequest {

    private BleScanCallback callback;

    private long timeoutMillis;

    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;

    protected BleSearchRequest(Context context, BluetoothAdapter bluetoothAdapter, long timeoutMillis, BleScanCallback callback) {
        super(context, bluetoothAdapter);
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    /**
     * 开始搜索蓝牙设备
     */
    @Override
    public void startScan() {
        // A second startScan without stopScan in between throws instead of starting a parallel
        // scan.
        if (scanning) {
            throw new IllegalStateException("is searching devices now.");
        }

        //正在搜索中
        scanning = true;
        //通知开始搜索
        this.callback.onStartSearch();

        //开始搜索蓝牙设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback =
                    new ScanCallback() {
                        @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            // Every result, batch and failure is re-posted through mainHandler, so
                            // BleScanCallback is never called directly from the scanner's
                            // callback.
                            mainHandler.post(() -> callback.onDeviceFound(result.getDevice()));
                        }

                        @Override
                        public void onBatchScanResults(List<ScanResult> results) {
                            mainHandler.post(() -> {
                                for (ScanResult result1 : results) {
                                    callback.onDeviceFound(result1.getDevice());
                                }
                            });
                        }

                        @Override
                        public void onScanFailed(int errorCode) {
                            // A failure only reports onStopSearch with the error code; it does not
                            // clear scanning or the timeout, so stopScan is still needed.
                            mainHandler.post(() -> callback.onStopSearch(errorCode));
                        }
                    };

            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner == null) {
                // Bluetooth is off, so the scan ends at once.
                stopScan();
                return;
            }
            bluetoothLeScanner.startScan(scanCallback);
        } else {
            leScanCallback =
                    (device, rssi, scanRecord) -> BleSearchRequest.this.onLeScanResult(device, rssi, scanRecord);

            bluetoothAdapter.startLeScan(leScanCallback);
        }
        //发布超时监听
        if (timeoutMillis > 0) {
            // A timeout of zero or less schedules nothing, and the scan runs until stopScan is
            // called.
            mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    final void notifyDeviceFound(BluetoothDevice device) {
        this.callback.onDeviceFound(device);
    }

    final void onLeScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        mainHandler.post(() -> notifyDeviceFound(device));
    }


    /**
     * 停止搜索蓝牙设备
     */
    @Override
    public void stopScan() {
        //设置未在搜索中
        if (this.scanning) {
            // The listener hears onStopSearch(0) only if a scan was running, so repeated stopScan
            // calls notify once. When the scanner is missing at start, the caller gets
            // onStartSearch followed at once by onStopSearch(0).
            this.callback.onStopSearch(0);
        }
        this.scanning = false;

        //移除超时自动取消搜索任务
        this.mainHandler.removeCallbacks(timeoutRunnable);


        //停止搜索蓝牙设备
        if (this.leScanCallback != null) {
            // The callback is only stopped on JELLY_BEAN_MR2 and later; either way the field is
            // cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            this.leScanCallback = null;
        }
        if (this.scanCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                } else {
                    // When the LE scanner is unavailable, for example with Bluetooth off,
                    // discovery is cancelled on the adapter instead.
                    bluetoothAdapter.cancelDiscovery();
                }
            }
            this.scanCallback = null;
        }
    }
}
