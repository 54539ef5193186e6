/*
 * Runs a classic Bluetooth device search and passes each result to the BleScanCallback. startScan
 * first reports every already-bonded device, then registers a receiver for found-device and
 * discovery-finished broadcasts and starts discovery, which is restarted whenever a round
 * finishes. The scan ends when stopScan is called, either directly or by the inherited timeout
 * runnable posted on the main handler. startScan must come before stopScan, because stopScan
 * unregisters the receiver that startScan stores.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.support.BroadcastRegistrar;

import java.util.Set;

public class ClassicSearchRequest extends SearchRequest {

    private long timeoutMillis;

    private BleScanCallback searchCallback;
    private Logger2 logger = LoggerProvider.getLogger("ClassicSearchRequest");
    private BroadcastRegistrar receiverRegistry;

    ClassicSearchRequest(Context context, BluetoothAdapter bluetoothAdapter, long timeoutMillis, BleScanCallback searchCallback) {
        super(context, bluetoothAdapter);
        this.timeoutMillis = timeoutMillis;
        this.searchCallback = searchCallback;
    }

    @Override
    public void startScan() {
        // A second start without a stop in between throws instead of registering another receiver.
        if (scanning) {
            throw new IllegalStateException("is searching devices now.");
        }
        logger.info("bl start scan");
        scanning = true;
        searchCallback.onStartSearch();

        // Bonded devices reach onDeviceFound before any discovery result, without waiting for
        // discovery to find them.
        reportBondedDevices();
        receiverRegistry = BroadcastRegistrar.from(context)
                .addAction(BluetoothDevice.ACTION_FOUND)
                .addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                .register(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            searchCallback.onDeviceFound(device);
                        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                            // keep discovering until the scan is stopped
                            BluetoothAdapter.getDefaultAdapter().startDiscovery();
                        }
                    }
                });
        // Discovery is started on the default adapter, not on the injected bluetoothAdapter field
        // used elsewhere in this class.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        // A timeout of zero or less means the search runs until stopScan is called explicitly.
        if (timeoutMillis > 0) {
            mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    private void reportBondedDevices() {
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                searchCallback.onDeviceFound(device);
            }
        }
    }

    @Override
    public void stopScan() {
        logger.info("bl stop scan");
        if (scanning) {
            // The stop notification goes out only if a scan was running, and it runs on the main
            // thread. The cleanup below runs either way, so a repeated stop does not notify twice.
            mainHandler.post(this::notifyStopSearch);
        }
        scanning = false;
        // Removing the pending timeout keeps it from calling stopScan a second time after a manual
        // stop.
        mainHandler.removeCallbacks(timeoutRunnable);
        bluetoothAdapter.cancelDiscovery();
        receiverRegistry.unregister();
    }

    final void notifyStopSearch() {
        searchCallback.onStopSearch(-1);
    }

}
