/*
 * Holds the state a device search shares (context, adapter and the scanning flag) and a timeout
 * runnable that stops the search.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public abstract class SearchRequest extends BaseRequest {

    protected Context context;
    protected BluetoothAdapter bluetoothAdapter;
    protected boolean scanning = false;

    protected SearchRequest(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    /**
     * The runnable is bound to this instance, so a delayed post calls the subclass's stopScan when
     * it fires.
     */
    protected Runnable timeoutRunnable = this::stopScan;

    public abstract void startScan();

    public abstract void stopScan();
}
