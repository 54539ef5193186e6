/*
 * A lazily created singleton that owns the app's one active Bluetooth connection request and
 * broadcasts its connection state. init must run first, because it resolves the adapter that
 * isSupported, enable and createSearchRequest depend on. It also seeds the state stream with 4.
 * connect replaces connectRequest with a ClassicConnectRequest whose listener pushes each state
 * into stateProcessor. subscribeState replays that stream to UI subscribers on the main thread.
 * isConnected and write act on the current connectRequest. For the classic request, both reach
 * socket I/O, so they belong off the main thread.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.support.DisposableCanceller;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.util.ExceptionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 蓝牙对象与蓝牙设备交互通信的管理器
 * <p/>
 * 例子： <code> <pre><br> //单例获取蓝牙管理器 <br> BleManager bleManager = BleManager.getInstance();
 * <br> //初始化<br> bleManager.init(context);  <br> //判断当前设备是否支持蓝牙 <br> bleManager.isSupported();
 * <br> //打开蓝牙 <br> bleManager.enable();
 * <br> //判断指定蓝牙是否正在连接通信中
 * <br> bleManager.isDeviceConnecting(device);
 * <br> //判断指定蓝牙是否已经被连接
 * <br> bleManager.isDeviceConnected(device);
 * <br> //订阅监听当前蓝牙状态
 * <br> bleManager.subscribeState(scope, consumer);
 * <br> //创建蓝牙搜索请求对象 <br> SearchRequest request = bleManager.createSearchRequest(context, timeoutMillis, callback);
 * <br> //连接通信指定蓝牙 <br> bleManager.connect(context, device, listener);
 * <br> //断开蓝牙连接<br>  bleManager.disconnect();
 * <br> //判断蓝牙是否连接成功，此方法不能在主线程中调用<br> bleManager.isConnected();
 * <br> //通信发送数据，此方法不能在主线程中调用<br> bleManager.write(data);</pre></code>
 */
public class BleManager {

    /**
     * Fans each GATT callback out to registered child callbacks, then maps the new connection
     * state into the 0/1/4 codes published on stateProcessor.
     */
    protected class BluetoothGattCallbackProxy extends BluetoothGattCallback {

        /**
         * Children are notified in insertion order; the same callback added twice is called twice.
         */
        private List<BluetoothGattCallback> mChildren;

        protected BluetoothGattCallbackProxy() {
            mChildren = new ArrayList<>();
        }

        /**
         * 添加子向BlueGatt发起连接的回调
         */
        public void addBluetoothGattCallback(BluetoothGattCallback callback) {
            this.mChildren.add(callback);
        }

        public void removeBluetoothGattCallback(BluetoothGattCallback callback) {
            this.mChildren.remove(callback);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Iterating a copy lets a child add or remove callbacks during dispatch without a
            // ConcurrentModificationException on mChildren.
            ArrayList<BluetoothGattCallback> temp = new ArrayList<>(mChildren);
            Iterator<BluetoothGattCallback> iterator = temp.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectionStateChange(gatt, status, newState);
            }

            // 0: 未连接，1: 连接中，4: 已连接
            int state = 0;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state = 4;
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                state = 1;
            }

            // With no request, every mapped state is published. With a request still at state 1,
            // the GATT event is ignored entirely. For example, STATE_CONNECTED arriving while the
            // request reports 1 changes neither the request nor the stream.
            if (connectRequest == null) {
                stateProcessor.onNext(state);
            } else if (connectRequest.getConnectState() != 1) {
                connectRequest.setConnectState(state);
                stateProcessor.onNext(state);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ArrayList<BluetoothGattCallback> temp = new ArrayList<>(mChildren);
            Iterator<BluetoothGattCallback> iterator = temp.iterator();
            while (iterator.hasNext()) {
                iterator.next().onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            ArrayList<BluetoothGattCallback> temp = new ArrayList<>(mChildren);
            Iterator<BluetoothGattCallback> iterator = temp.iterator();
            while (iterator.hasNext()) {
                iterator.next().onCharacteristicWrite(gatt, characteristic, status);
            }
        }
    }

    /**
     * Set once by getInstance and never cleared.
     */
    private static BleManager instance = null;

    private Logger2 logger;

    /**
     * A BehaviorProcessor, so each new subscriber first receives the most recent state, then later
     * ones.
     */
    private FlowableProcessor<Integer> stateProcessor;

    /**
     * Null before the first connect and after disconnect; the only request whose state the query
     * methods report.
     */
    private ConnectRequest connectRequest;

    /**
     * Stays null until init runs, or when the device has no Bluetooth service; isSupported reports
     * exactly this.
     */
    private BluetoothAdapter adapter;

    private BleManager() {
        logger = LoggerProvider.getLogger("BleManager");
        stateProcessor = BehaviorProcessor.create();
    }

    /**
     * 获取蓝牙管理器单例，用于管理连接蓝牙设备
     */
    public static BleManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化默认蓝牙适配器
     *
     * @param context 上下文
     */
    public final void init(Context context) {
        // The application context is used so the manager, which lives for the whole process,
        // doesn't hold the caller's context.
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        // After init, new subscribers receive 4 until another state is pushed.
        stateProcessor.onNext(4);
    }


    /**
     * 判断当前设备是否支持蓝牙功能
     *
     * @return true: 支持蓝牙功能，false：不支持
     */
    public final boolean isSupported() {
        return adapter != null;
    }

    /**
     * Whether the adapter exists and Bluetooth is switched on.
     */
    public final boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }


    /**
     * 打开设备蓝牙适配器
     *
     * @return true: 打开蓝牙成功，false：打开蓝牙失败
     */
    public final boolean enable() {
        boolean result = false;
        try {
            if (this.isSupported()) {
                // adapter.enable can throw, for example without the Bluetooth admin permission.
                // The exception is logged and false is returned.
                result = adapter.enable();
            }
        } catch (Exception e) {
            logger.log("BleManager.enable throws : " + ExceptionUtils.getStackTraceString(e));
        }
        return result;
    }


    /**
     * 获取当前连接请求的蓝牙设备
     * <p/>
     * 发起连接的设备由connectRequest持有
     *
     * @return 当前连接请求的蓝牙设备(没有连接请求时返回：null)
     */
    public final BluetoothDevice getConnectedDevice() {
        return connectRequest == null ? null : connectRequest.getDevice();
    }


    /**
     * 发起连接指定的蓝牙设备
     * <p/>
     * 连接后调用write方法可以将数据发送给此蓝牙
     *
     * @param context  上下文
     * @param device   需要连接的蓝牙对象
     * @param callback 连接蓝牙状态监听
     */
    public final void connect(Context context, BluetoothDevice device,
                              ConnectListener callback) {
        // Cancels any previous request first. For a ClassicConnectRequest this closes its socket
        // and publishes 0 before the new request starts.
        disconnect();
        //连接请求
        connectRequest = new ClassicConnectRequest(context, new ClassicConnectRequest.ClassicBTListener() {

            @Override
            public void onConnectState(int state) {
                notifyConnectState(state);
            }
        });
        // Runs on the caller's thread. For a ClassicConnectRequest it may wait up to 15 seconds
        // for bonding and then opens a socket, so the call can block for a long time.
        connectRequest.connect(device, stateProcessor);
    }


    /**
     * 通知观察者当前通信连接
     */
    final void notifyConnectState(int state) {
        stateProcessor.onNext(state);
    }


    /**
     * 断开当前蓝牙连接
     */
    public final void disconnect() {
        //断开当前蓝牙连接
        if (connectRequest != null) {
            connectRequest.cancel();
        }
        connectRequest = null;
    }


    /**
     * 当前蓝牙设备是否已连接
     *
     * @return true:已经连接，false:未连接
     */
    public final boolean isConnected() {
        // For a ClassicConnectRequest, isReady closes and reopens the RFCOMM socket. Each call is
        // therefore a blocking reconnect, which is why this must not run on the main thread.
        return connectRequest != null && connectRequest.isReady();
    }


    /**
     * 指定蓝牙设备是否正在连接中
     *
     * @param device 指定的蓝牙设备对象
     * @return true:正在连接，false:未连接
     */
    public boolean isDeviceConnecting(BluetoothDevice device) {
        // device must be non-null, since equals is called on it; the request's device may be null.
        return connectRequest != null && device.equals(connectRequest.getDevice())
                && connectRequest.getConnectState() == 1;
    }


    /**
     * 指定蓝牙设备是否已连接
     *
     * @param device 指定的蓝牙设备对象
     * @return true:已连接，false:未连接
     */
    public boolean isDeviceConnected(BluetoothDevice device) {
        return connectRequest != null && device.equals(connectRequest.getDevice())
                && connectRequest.getConnectState() == 4;
    }


    /**
     * 监听蓝牙设备连接的状态
     *
     * @param scope    内存管理生命周期
     * @param consumer 状态响应处理
     * @return Disposable 用于取消订阅
     */
    public Disposable subscribeState(
            PageScope scope, Consumer<Integer> consumer) {
        // distinctUntilChanged drops repeats, so a pushed sequence 4, 4, 0 reaches the consumer as
        // 4, 0. Errors go to ErrorLogConsumer rather than the consumer.
        Disposable d = stateProcessor.distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ErrorLogConsumer());
        // With a null scope the caller is responsible for disposing the returned Disposable.
        if (scope != null) {
            scope.getCancellers().add(new DisposableCanceller(d));
        }
        return d;
    }


    /**
     * 创建扫描蓝牙设备请求对象
     * <p/>
     * 调用这个方法前，确认设备支持蓝牙功能，否则会抛出异常
     * 可以调用BleManager.isSupported()方法做判断
     * <p/>
     * startScan()方法为启动扫描，调用者自己监听扫描结果
     * stopScan()方法为停止扫描蓝牙设备
     *
     * @return SearchRequest 蓝牙扫描请求对象
     * @throws IllegalStateException 当前设备不支持抛异常
     */
    public SearchRequest createSearchRequest(Context context, long timeoutMillis, final BleScanCallback callback) {
        if (!isSupported()) {
            throw new IllegalStateException("unSupport Ble.");
        }
        // Each call builds a new ClassicSearchRequest bound to the adapter resolved by init.
        SearchRequest request = new ClassicSearchRequest(context, adapter, timeoutMillis, callback);
        return request;
    }

    /**
     * Checks run in a fixed order: main thread, then no request or device, then a request state
     * other than 4. Only after all three pass is the data delegated. Exceptions from
     * connectRequest.write propagate to the caller; the method never returns false.
     */
    public boolean write(byte[] data) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Can't write data on Main Thread.");
        }
        if (getConnectedDevice() == null) {
            throw new IllegalStateException("No device connected.");
        } else if (!isDeviceConnected(getConnectedDevice())) {
            throw new IllegalStateException(getConnectedDevice() + " is not connected.");
        } else {
            connectRequest.write(data);
            return true;
        }
    }

}
