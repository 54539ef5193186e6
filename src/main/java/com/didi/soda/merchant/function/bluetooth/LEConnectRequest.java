/*
 * Connects to a Bluetooth LE device over GATT and writes byte data to it. connect blocks its
 * calling worker thread on a lock object. Meanwhile a GATT callback, registered on the shared
 * callback proxy, moves the state from 1 (connecting) to 2 (connected) to 4 (services discovered),
 * or back to 0, and wakes the waiting thread. write also registers a temporary callback and sends
 * the data in chunks of at most 20 bytes, waiting for a confirmation after each one. Listener
 * notifications are posted to the main thread, and each operation removes its callback from the
 * proxy when it ends.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

@Deprecated
public class LEConnectRequest extends ConnectRequest {

    private BluetoothGatt gatt;

    private BluetoothDevice device;

    private ConnectListener connectListener;

    private Context context;

    private BleManager.BluetoothGattCallbackProxy gattCallbackProxy;

    /**
     * True only while connect runs. cancel uses it to decide whether to wake the waiting thread or
     * to fail at once.
     */
    private boolean connecting;

    /**
     * The lock of the connect call in progress, kept so that cancel can notify it. It is cleared
     * when connect returns.
     */
    private Object connectLock;

    public LEConnectRequest(Context context, BleManager.BluetoothGattCallbackProxy gattCallbackProxy) {
        this.context = context.getApplicationContext();
        this.gattCallbackProxy = gattCallbackProxy;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    public void connect(BluetoothDevice device, io.reactivex.processors.FlowableProcessor<Integer> statusEmitter) {
        // connect can wait up to 60 seconds on a lock, so running it on the main thread would
        // block the UI and the listener updates posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Can't connect ble on Main Thread.");
        }
        this.device = device;
        connecting = true;
        // A fresh lock for each call ties the callback below to this attempt only.
        Object lock = new Object();
        connectLock = lock;

        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newStatus) {
                Log.w("DiBle", "onConnectionStateChange status:" + status + ", newStatus:" + newStatus);
                if (newStatus == BluetoothProfile.STATE_CONNECTED) {
                    setConnectState(2);

                    // The connection is not yet usable at this point. The state reaches 4 only in
                    // onServicesDiscovered.
                    gatt.discoverServices();

                } else if (newStatus == BluetoothProfile.STATE_CONNECTING) {
                    setConnectState(1);
                } else {
                    // Any other new state, such as disconnected, fails the attempt, closes the
                    // GATT and wakes connect right away instead of leaving it to wait out the
                    // timeout.
                    setConnectState(0);
                    gatt.close();
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.w("DiBle", "onServicesDiscovered status:" + status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // write later uses this stored GATT to find a writable characteristic.
                    LEConnectRequest.this.gatt = gatt;
                    setConnectState(4);
                } else {
                    // disconnect gatt
                    setConnectState(0);
                    gatt.disconnect();
                    gatt.close();
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        };
        // State 1 is stored and emitted before connectGatt so observers see the attempt begin. The
        // listener hears about it on the main thread.
        setConnectState(1);
        statusEmitter.onNext(1);
        mainHandler.post(() -> onConnectingState(device));
        // The callback must be on the proxy before connectGatt, because the proxy is the callback
        // given to the system and it forwards events to this callback.
        gattCallbackProxy.addBluetoothGattCallback(gattCallback);
        Log.w("DiBle", "start Connect " + device.getAddress());
        // On API 23 and higher the LE transport is requested explicitly. autoConnect set to true
        // lets the system connect once the device is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, true/*autoConnect*/, gattCallbackProxy/*callback*/, BluetoothDevice.TRANSPORT_LE/*用于双模式设备*/);
        } else {
            gatt = device.connectGatt(context, true, gattCallbackProxy);
        }
        // The first wait ends when a callback notifies, when cancel notifies, or after 30 seconds.
        synchronized (lock) {
            try {
                lock.wait(30000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // still connecting or discovering services: wait up to 30 s more for a callback to report
        // the outcome
        synchronized (lock) {
            try {
                if (getConnectState() > 1 && getConnectState() < 4) {
                    lock.wait(30000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.w("DiBle", "connect Result status: " + getConnectState());
        // Anything other than 4, including a timeout or a cancel, counts as failure: the GATT is
        // closed and 0 is emitted. For example, a wait that times out while still in state 1 emits
        // 0.
        if (getConnectState() != 4) {
            onConnectFailed();
            statusEmitter.onNext(0);
        } else {
            mainHandler.post(() -> onConnectedState(device));
            statusEmitter.onNext(4);
        }
        // The connect callback is removed in every outcome, so it receives no further proxy events
        // after this attempt.
        gattCallbackProxy.removeBluetoothGattCallback(gattCallback);
        connecting = false;
        connectLock = null;
    }

    final void onConnectingState(BluetoothDevice device) {
        if (connectListener != null) {
            connectListener.onStateChanged(device, getConnectState());
        }
    }

    final void onConnectedState(BluetoothDevice device) {
        if (connectListener != null) {
            connectListener.onStateChanged(device, getConnectState());
        }
    }

    @Override
    public void cancel() {
        // During a connect, cancel only wakes the waiting thread, and connect then goes on to its
        // own state check. Outside a connect, the failure path runs here directly.
        if (isConnecting() && connectLock != null) {
            synchronized (connectLock) {
                connectLock.notifyAll();
            }
        } else {
            onConnectFailed();
        }
    }

    /**
     * Closes and drops the GATT, resets the state to 0, and reports the device with that state to
     * the listener on the main thread.
     */
    public void onConnectFailed() {
        closeGatt();
        setConnectState(0);
        mainHandler.post(this::reportCurrentDevice);
    }

    final void reportCurrentDevice() {
        if (connectListener != null) {
            connectListener.onStateChanged(device, getConnectState());
        }
    }

    @Override
    protected void closeGatt() {
        // Disconnecting and then closing releases the client. Nulling the field makes write reject
        // calls until a new connection succeeds.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;
    }

    boolean isConnecting() {
        return connecting;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public void write(byte[] data) throws Exception {
        // write needs a connection whose services were discovered. Otherwise it throws before
        // touching any characteristic.
        if (gatt == null || gatt.getServices().isEmpty()) {
            throw new IllegalStateException(getDevice() + " gatt service is empty");
        }
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        // the last service that has a writable characteristic wins, with its first writable one
        for (BluetoothGattService tempService : gatt.getServices()) {
            for (BluetoothGattCharacteristic tempCharacteristic : tempService.getCharacteristics()) {
                if ((tempCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    characteristic = tempCharacteristic;
                    service = tempService;
                    break;
                }
            }
        }
        if (service == null || characteristic == null) {
            throw new IllegalStateException("service = " + service + ", character=" + characteristic);
        }
        // The write callback notifies whatever the status is, so a failed write also ends the
        // wait.
        Object lock = new Object();
        BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.w("DiBle", "write success");
                synchronized (lock) {
                    lock.notifyAll();
                }

            }
        };
        // The finally block removes the write callback even when a chunk write throws.
        gattCallbackProxy.addBluetoothGattCallback(gattCallback);
        try {
            writeChunks(lock, data, gatt, characteristic);
        } finally {
            gattCallbackProxy.removeBluetoothGattCallback(gattCallback);
        }
    }

    private void writeChunks(Object lock, byte[] data, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) throws Exception {

        // 先按字节截取
        if (data.length <= 20) {
            // Data of 20 bytes or fewer, including an empty array, goes out in a single write.
            characteristic.setValue(data);
            if (!gatt.writeCharacteristic(characteristic)) {
                throw new IllegalStateException("Gatt Write Failure");
            }
            waitForWrite(lock);
            return;
        }

        int offset = 0;
        // The loop sends full 20-byte chunks while more than 20 bytes remain, which leaves the
        // last 1 to 20 bytes for the tail write below. For 45 bytes it sends the chunks at offsets
        // 0 and 20, then the tail sends 5 bytes from offset 40. For 40 bytes it sends offset 0,
        // then a 20-byte tail.
        for (; offset < data.length - 20; offset += 20) {
            byte[] sub = new byte[20];
            System.arraycopy(data, offset, sub, 0, 20);
            characteristic.setValue(sub);

            if (!gatt.writeCharacteristic(characteristic)) {
                Log.w("DiBle", "write Failure");
                throw new IllegalStateException("Gatt Write Failure");
            }
            Log.w("DiBle", "write data " + new String(sub));
            // Each chunk waits for its write confirmation before the characteristic value is
            // replaced by the next chunk.
            waitForWrite(lock);
        }

        if (data.length - offset > 0) {
            byte[] sub = new byte[data.length - offset];
            System.arraycopy(data, offset, sub, 0, data.length - offset);
            characteristic.setValue(sub);
            if (!gatt.writeCharacteristic(characteristic)) {
                Log.w("DiBle", "write Failure");
                throw new IllegalStateException("Gatt Write Failure");
            }
            Log.w("DiBle", "write data " + new String(sub));
            waitForWrite(lock);
        }
    }

    private void waitForWrite(Object lock) {
        try {
            synchronized (lock) {
                // Waits at most one second. A missing confirmation is not treated as an error, so
                // the next chunk is sent anyway.
                lock.wait(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
