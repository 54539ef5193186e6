/*
 * Opens a classic Bluetooth RFCOMM link to one device and writes bytes to it in 20-byte pieces.
 * connect looks up the device by address through the default adapter and reports state 1. If the
 * device is not bonded, it clears any bond, starts bonding and waits up to 15 seconds for a
 * pairing broadcast, then calls connectSocket. connectSocket first tries an insecure socket to the
 * SPP_UUID service, and if that throws, a socket from createRfcommSocket on channel 1, found by
 * reflection; success reports state 4. Each state goes to the superclass and then to the
 * ClassicBTListener.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.didi.soda.merchant.support.ExceptionUtils;

import io.reactivex.processors.FlowableProcessor;

import java.io.OutputStream;
import java.util.UUID;

public class ClassicConnectRequest extends ConnectRequest {

    /**
     * Service UUID used by the first socket attempt in connectSocket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Application context, used to register and unregister the pairing receiver.
     */
    private Context context;
    /**
     * Non-null only between its creation in connect and unregisterPairReceiver.
     */
    private BluetoothPairReceiver pairReceiver;

    private BluetoothSocket socket;
    private OutputStream outputStream;
    private ClassicBTListener listener;

    /**
     * Set by connect from the adapter's remote-device lookup; connectSocket reads it, so connect
     * must run first.
     */
    private BluetoothDevice device;

    public ClassicConnectRequest(Context context, ClassicBTListener connectResultListener) {
        this.context = context.getApplicationContext();
        this.listener = connectResultListener;
    }

    /**
     * 经典蓝牙连接
     */
    @Override
    public boolean connectSocket() {
        // closeStreams runs first, so a repeat call such as from hasActiveRequest replaces the
        // previous socket rather than leaving it open. socket.connect blocks the caller until it
        // succeeds or throws.
        try {
            // 关闭之前的Socket
            closeStreams();

            socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);

            // 尝试连接
            socket.connect();

            // 获取输出流
            outputStream = socket.getOutputStream();
        } catch (Exception ex) {
            logger.info("蓝牙连接失败: (" + device.getAddress() + "), exception: " + ExceptionUtils.getStackTraceString(ex));
            // Fallback: the earlier socket is cleared, then createRfcommSocket(int) is called by
            // reflection with channel 1.
            try {
                closeStreams();
                Object reflectCreateRfcommSocket = device.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{Integer.valueOf(1)});
                socket = ((BluetoothSocket) reflectCreateRfcommSocket);
                socket.connect();
                outputStream = socket.getOutputStream();
            } catch (Exception exception) {
                logger.info("重试蓝牙连接失败: (" + device.getAddress() + "), exception: " + ExceptionUtils.getStackTraceString(exception));
                // When both attempts fail, disconnect closes whatever was opened and reports state
                // 0.
                disconnect();
            }
        }
        // Success is judged by the socket's isConnected, so the result covers both the first
        // attempt and the fallback.
        if (isSocketConnected()) {
            logger.info("蓝牙连接成功: " + device.getAddress());
            onStateChanged(4);
        }
        return isSocketConnected();
    }


    @Override
    public void connect(final BluetoothDevice sourceDevice, FlowableProcessor<Integer> statusSubject) {
        logger.info("开始连接蓝牙: " + sourceDevice.getAddress());
        // sourceDevice is used only for its address; the device object actually used comes from
        // the default adapter.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sourceDevice.getAddress());

        // Reported before pairing, so BleManager.isConnecting is true during the bond wait.
        onStateChanged(1);

        // 未绑定，启动连接
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            // Shared with BluetoothPairReceiver, whose notifyAll ends the wait early.
            Object lock = new Object();
            pairReceiver = new BluetoothPairReceiver(lock);
            // Any existing bond is removed by reflection before a new bond is requested; failures
            // are only printed.
            removeBond(device);
            // 绑定蓝牙
            registerPairReceiver(pairReceiver);
            createBond(device);
            // 等待绑定完成
            try {
                synchronized (lock) {
                    // Waits at most 15 000 ms. After a timeout or interruption the code still goes
                    // on to connectSocket, whether or not bonding finished.
                    lock.wait(15 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Socket连接
        connectSocket();

        // 销毁Receiver
        unregisterPairReceiver();
    }

    /**
     * BleManager supplies a listener that forwards each state into its statusSubject.
     */
    @Override
    public void onStateChanged(int newState) {
        super.onStateChanged(newState);
        if (listener != null) {
            listener.onConnectState(newState);
        }
    }

    /**
     * 按每段20字节分段写入数据
     */
    @Override
    public void write(byte[] data) throws Exception {
        // Example: 45 bytes are sent as 0–19 and 20–39 in the loop, then 5 bytes in the tail. With
        // 40 bytes, the loop sends 0–19 and stops when i equals length minus 20, so 20–39 goes in
        // the tail.
        int i = 0;
        while (i < data.length - 20) {
            byte[] bytes = new byte[20];
            System.arraycopy(data, i, bytes, 0, bytes.length);
            // Each chunk is written only while the socket reports connected; a skipped chunk
            // raises no exception.
            if (isSocketConnected()) {
                outputStream.write(bytes, 0, bytes.length);
            }
            i += 20;
        }

        if (data.length - i > 0) {
            byte[] bytes = new byte[data.length - i];
            System.arraycopy(data, i, bytes, 0, bytes.length);
            if (isSocketConnected()) {
                outputStream.write(bytes, 0, bytes.length);
            }
        }
    }

    @Override
    public void disconnect() {
        // State 0 reaches the listener after the socket and stream are closed.
        closeStreams();
        onStateChanged(0);
    }

    @Override
    protected void closeStreams() {
        // Each reference is set to null after its close, so a second call finds nothing left to
        // close.
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }


    /**
     * A null socket and an unconnected socket both count as not connected.
     */
    private boolean isSocketConnected() {
        return socket != null && socket.isConnected();
    }


    /**
     * Listens only for ACTION_BOND_STATE_CHANGED.
     */
    private void registerPairReceiver(BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Does nothing when no receiver was registered, as when the device was already bonded.
     */
    private void unregisterPairReceiver() {
        if (pairReceiver == null)
            return;
        context.unregisterReceiver(pairReceiver);
        pairReceiver = null;
    }

    /**
     * Calls removeBond by reflection; any failure is printed and ignored.
     */
    private void removeBond(BluetoothDevice bluetoothDevice) {
        try {
            bluetoothDevice.getClass().getMethod("removeBond", new Class[0]).invoke(bluetoothDevice, new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Calls createBond by reflection. Bonding completes asynchronously and is observed through
     * BluetoothPairReceiver.
     */
    private void createBond(BluetoothDevice bluetoothDevice) {
        try {
            bluetoothDevice.getClass().getMethod("createBond", new Class[0]).invoke(bluetoothDevice, new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wakes the waiting connect thread only on a bond change from BONDING to BONDED. Other
     * changes, such as a failed bond ending in BOND_NONE, leave it waiting until the timeout.
     */
    private class BluetoothPairReceiver extends BroadcastReceiver {

        private Object lock;

        public BluetoothPairReceiver(Object lock) {
            this.lock = lock;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            switch (actionStr){
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Integer.MIN_VALUE is the default when an extra is absent, so a missing extra
                    // never matches a bond state.
                    int newBond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                    if (intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE) == BluetoothDevice.BOND_BONDING &&
                            newBond == BluetoothDevice.BOND_BONDED) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Receives every state this request reports through onStateChanged.
     */
    public interface ClassicBTListener {
        void onConnectState(int newState);
    }
}
