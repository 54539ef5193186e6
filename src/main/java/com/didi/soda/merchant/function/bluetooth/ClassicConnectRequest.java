/*
 * Connects to a classic Bluetooth device over an RFCOMM socket and only writes data to it. connect
 * pairs the device first if it isn't bonded. It blocks on a lock until BluetoothPairReceiver sees
 * bonding finish, or for up to 15 seconds, then calls isReady to open the socket. Every state
 * change goes through setConnectState to the ClassicBTListener, which is how BleManager publishes
 * 0, 1 and 4. write, cancel and closeGatt all act on the socket and outputStream that isReady
 * sets.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import com.didi.soda.merchant.common.util.ExceptionUtils;
import io.reactivex.processors.FlowableProcessor;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 蓝牙经典连接请求对象, 只发送数据，没有读反馈
 */
public class ClassicConnectRequest extends ConnectRequest {

    /**
     * 通信用的UUID(默认)
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Receives each state passed to setConnectState, in the same 0/1/4 codes.
     */
    public interface ClassicBTListener {

        /**
         * 连接状态回调
         */
        void onConnectState(int state);

    }


    /**
     * Wakes the thread waiting in connect when the watched bond state transition is broadcast.
     */
    private class BluetoothPairReceiver extends BroadcastReceiver {

        /**
         * The same object connect waits on; notifyAll on it ends the wait early.
         */
        private Object lock;

        public BluetoothPairReceiver(Object lock) {
            this.lock = lock;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            BluetoothDevice.ERROR);
                    int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                            BluetoothDevice.ERROR);
                    //配对结束
                    if (prevState == 11 && state == 12) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    private ClassicBTListener listener;

    /**
     * 通信需要的Socket
     */
    private BluetoothSocket socket;

    /**
     * 通信需要的输出流
     */
    private OutputStream outputStream;

    /**
     * 蓝牙配对接收器
     */
    private BluetoothPairReceiver pairReceiver;

    /**
     * 当前蓝牙设备
     */
    private BluetoothDevice device;

    /**
     * Stored as the application context, since the receiver is registered and unregistered on it.
     */
    private Context context;

    public ClassicConnectRequest(Context context, ClassicBTListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * 是否可以开始通信
     *
     * @return true:可以，false:不可以
     */
    @Override
    public boolean isReady() {
        // Each call first closes any existing socket, so calling isReady again reconnects rather
        // than just checking.
        try {
            //关闭之前的连接
            closeGatt();
            //创建通信Socket
            socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            //连接Socket
            socket.connect();
            //获取输出流
            outputStream = socket.getOutputStream();
        } catch (Exception ex) {
            logger.log("蓝牙连接失败: (" + device.getAddress() + "), exception: " + ExceptionUtils.getStackTraceString(ex));
            // Fallback: the same connection over a socket created through the hidden
            // createRfcommSocket method on channel 1. If this also fails, cancel sets state 0.
            try {
                closeGatt();
                Method method = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                socket = (BluetoothSocket) method.invoke(device, 1);
                socket.connect();
                //获取输出流
                outputStream = socket.getOutputStream();
            } catch (Exception e) {
                logger.log("重试蓝牙连接失败: (" + device.getAddress() + "), exception: " + ExceptionUtils.getStackTraceString(e));
                cancel();
            }
        }
        if (isSocketConnected()) {
            logger.log("蓝牙连接成功: " + device.getAddress());
            // 已连接
            setConnectState(4);
        }
        // Re-reads the socket rather than returning a flag, so the result matches whichever
        // attempt, if any, left a connected socket.
        return isSocketConnected();
    }

    @Override
    public void setConnectState(int connectState) {
        // The base class stores the state before the listener hears it, so a listener reading
        // getConnectState sees the new value.
        super.setConnectState(connectState);
        if (listener != null) {
            listener.onConnectState(connectState);
        }
    }

    /**
     * 发起连接
     *
     * @param device         需要连接的蓝牙服务
     * @param stateProcessor 蓝牙连接状态发射器
     */
    @Override
    public void connect(BluetoothDevice device, FlowableProcessor<Integer> stateProcessor) {
        logger.log("开始连接蓝牙: " + device.getAddress());
        // The device is looked up again by address on the default adapter; this.device is what
        // getDevice later returns.
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
        // 连接中
        setConnectState(1);
        // Any stale bond is removed first. The receiver is registered before createBond, so a
        // bonding broadcast that arrives quickly is not missed.
        if (this.device.getBondState() != BluetoothDevice.BOND_BONDED) {
            final Object lock = new Object();
            this.pairReceiver = new BluetoothPairReceiver(lock);
            removeBond(this.device);
            registerPairReceiver(this.pairReceiver);
            createBond(this.device);
            try {
                synchronized (lock) {
                    // Wakes early on notifyAll from the receiver, otherwise after 15000 ms. Either
                    // way the code goes on to open the socket.
                    lock.wait(15 * DateUtils.SECOND_IN_MILLIS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        isReady();
        // On the already-bonded path pairReceiver stays null, so this does nothing.
        unregisterPairReceiver();
    }

    /**
     * 发送数据
     *
     * @param data 需要发送的数据
     */
    @Override
    public void write(byte[] data) throws Exception {
        // Socket写指令，每次写20个字节
        int offset;
        // Sends in 20-byte chunks, with the last chunk holding the rest. For 45 bytes, the loop
        // writes 0–19 and 20–39, stops at offset 40, and the tail writes 40–44. For exactly 20
        // bytes, the loop is skipped and the tail writes all 20. For an empty array nothing is
        // written.
        for (offset = 0; offset < data.length - 20; offset += 20) {
            byte[] temp = new byte[20];
            System.arraycopy(data, offset, temp, 0, 20);// 数组拷贝
            // Each chunk is written only while the socket reports connected. Otherwise it is
            // skipped without an exception.
            if (isSocketConnected()) {
                outputStream.write(temp, 0, temp.length);
            }
        }
        if (data.length - offset > 0) {
            byte[] temp = new byte[data.length - offset];
            System.arraycopy(data, offset, temp, 0, data.length - offset);// 数组拷贝
            if (isSocketConnected()) {
                outputStream.write(temp, 0, temp.length);
            }
        }
    }


    @Override
    public void cancel() {
        // Closes the socket before publishing 0, so listeners see the disconnected state only
        // after the socket is released.
        closeGatt();
        // 未连接
        setConnectState(0);
    }


    @Override
    protected void closeGatt() {
        // Fields are nulled only after a successful close; a failure is printed and not rethrown.
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取连接设备对象
     */
    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    private boolean isSocketConnected() {
        // Either no socket was ever opened, or the platform socket reports a live connection.
        return socket != null && socket.isConnected();
    }

    private void registerPairReceiver(BroadcastReceiver pairReceiver) {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // 用BroadcastReceiver来取得结果
        this.context.registerReceiver(pairReceiver, intent);
    }

    private void unregisterPairReceiver() {
        if (this.pairReceiver != null) {
            this.context.unregisterReceiver(this.pairReceiver);
            this.pairReceiver = null;
        }
    }

    private void removeBond(BluetoothDevice btDevice) {
        // removeBond and createBond are hidden BluetoothDevice methods reached by reflection;
        // failures are only printed, and connect carries on.
        try {
            Method removeBondMethod = btDevice.getClass()
                    .getMethod("removeBond");
            removeBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createBond(BluetoothDevice btDevice) {
        try {
            Method createBondMethod = btDevice.getClass()
                    .getMethod("createBond");
            createBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
