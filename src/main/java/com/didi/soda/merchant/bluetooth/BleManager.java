/*
 * Holds one process-wide Bluetooth adapter and at most one active connect request, and republishes
 * connection states through a shared BehaviorProcessor. Callers run init first so the adapter is
 * looked up. They then use createSearchRequest to scan, connect to open a link, and write to send
 * bytes off the main thread. State changes from the request's listener and from the GATT callback
 * proxy are pushed into statusSubject, and subscribeState delivers them on the main thread with
 * repeats dropped. The states are 0 for not connected, 1 for connecting and 4 for connected.
 */
package com.didi.soda.merchant.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.didi.app.nova.foundation.logging.LoggerFactory;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.support.DisposableHolder;
import com.didi.soda.merchant.support.ErrorConsumer;
import com.didi.soda.merchant.support.ExceptionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BleManager {

    /**
     * Created lazily by getInstance under a lock on the class, and null until the first call.
     */
    private static BleManager instance = null;
    /**
     * Stays null until init runs, and also when the BluetoothManager service is missing;
     * isSupported, enable and createSearchRequest depend on it.
     */
    private BluetoothAdapter adapter;
    private Logger logger = LoggerFactory.getLogger("BleManager");
    /**
     * The single current connection: connect replaces it and disconnect clears it, so the device
     * queries below only ever see the latest request.
     */
    private ConnectRequest request;
    /**
     * A BehaviorProcessor keeps the latest value, so a new subscriber at once receives the last
     * state pushed.
     */
    private FlowableProcessor<Integer> statusSubject;

    private BleManager() {
        statusSubject = BehaviorProcessor.create();
    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * stops two racing threads from both constructing one.
     */
    public static BleManager getInstance() {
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
     * Must run before isSupported, enable or createSearchRequest, since they all read adapter.
     */
    public final void init(Context context) {
        Context appContext = context.getApplicationContext();

        // From API 18 the adapter comes from the BluetoothManager system service, and on older
        // releases from BluetoothAdapter.getDefaultAdapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        // Seeds the processor with 4, so subscribers attached after init receive that value first.
        statusSubject.onNext(4);
    }

    public final boolean isSupported() {
        return adapter != null;
    }


    /**
     * Returns true only when an adapter exists and adapter.enable() accepts the request; an
     * exception from the platform call is logged and yields false.
     */
    public final boolean enable() {
        boolean startCheck = false;
        try {
            if (isSupported() && adapter.enable()) {
                startCheck = true;
            }
        } catch (Exception e) {
            logger.info("BleManager.enable throws : " + ExceptionUtils.getStackTraceString(e));
        }
        return startCheck;
    }

    public final BluetoothDevice getConnectedDevice() {
        // Null when there is no request; otherwise the device the request recorded, which stays
        // set even if the socket attempt failed.
        return request == null ? null : request.getDevice();
    }


    /**
     * Any previous request is torn down first, so only one link is held. The request's state
     * callbacks are routed into statusSubject through onConnectState. With the classic request,
     * pairing and socket setup run on the caller's thread.
     */
    public final void connect(Context context, BluetoothDevice device, ConnectListener connectListener) {
        disconnect();

        // 反射使用经典蓝牙方式
        request = new ClassicConnectRequest(context, state -> onConnectState(state));
        request.connect(device, statusSubject);
    }

    final void onConnectState(int state) {
        statusSubject.onNext(state);
    }

    /**
     * For the classic request this closes the socket and reports state 0, then the reference is
     * dropped; does nothing when no request exists.
     */
    public final void disconnect() {
        if (request != null) {
            request.disconnect();
        }
        request = null;
    }

    /**
     * Calls connectSocket, which for the classic request closes and reopens the socket, so this is
     * not a read-only check; false when there is no request.
     */
    public final boolean hasActiveRequest() {
        return request != null && request.connectSocket();
    }


    /**
     * True only when the request targets an equal device and is in state 1; device must be
     * non-null because equals is called on it.
     */
    public boolean isConnecting(BluetoothDevice device) {
        return request != null && device.equals(request.getDevice()) && request.getState() == 1;
    }


    /**
     * Same test as isConnecting, but for state 4 (connected).
     */
    public boolean isDeviceConnected(BluetoothDevice device) {
        return request != null && device.equals(request.getDevice()) && request.getState() == 4;
    }


    /**
     * distinctUntilChanged drops consecutive repeats, so 4 then 4 is delivered once. With a scope,
     * a DisposableHolder wrapping the subscription is added as a lifecycle observer. The
     * subscription is returned either way, and errors go to ErrorConsumer.
     */
    public Disposable subscribeState(ScopeContext scope, Consumer<Integer> onNext) {
        Disposable subscription = statusSubject.distinctUntilChanged()
                .subscribeOn(Schedulers.a())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new ErrorConsumer());
        if (scope != null) scope.getLifecycle().addObserver(new DisposableHolder(subscription));
        return subscription;
    }


    /**
     * Throws IllegalStateException when init found no adapter; otherwise returns a
     * ClassicSearchRequest bound to the adapter, scan period and listener.
     */
    public SearchRequest createSearchRequest(Context context, long scanPeriod, SearchListener SearchListener) {
        if (!isSupported()) {
            throw new IllegalStateException("unSupport Ble.");
        }
        return new ClassicSearchRequest(context, adapter, scanPeriod, SearchListener);
    }

    /**
     * Checks run in order: not on the main looper, a device is recorded, and the request is in
     * state 4. Any failing check throws IllegalStateException before bytes are sent. Returns true
     * whenever request.write returns without throwing.
     */
    public boolean write(byte[] data) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Can't write data on Main Thread.");
        }
        if (getConnectedDevice() == null) {
            throw new IllegalStateException("No device connected.");
        }
        if (!isDeviceConnected(getConnectedDevice())) {
            throw new IllegalStateException(getConnectedDevice() + " is not connected.");
        }

        request.write(data);

        return true;
    }

    /**
     * Fans GATT callbacks out to registered child callbacks and mirrors connection changes into
     * the current request and statusSubject.
     */
    protected class BluetoothGattCallbackProxy extends BluetoothGattCallback {
        private List<BluetoothGattCallback> mChildren = new ArrayList();

        public void addBluetoothGattCallback(BluetoothGattCallback callback) {
            mChildren.add(callback);
        }

        public void removeBluetoothGattCallback(BluetoothGattCallback callback) {
            mChildren.remove(callback);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Iterates over a copy, so a child that adds or removes callbacks during dispatch
            // cannot trigger a ConcurrentModificationException.
            List<BluetoothGattCallback> temp = new ArrayList<>(mChildren);

            for (BluetoothGattCallback callbackProxy : temp) {
                callbackProxy.onConnectionStateChange(gatt, status, newState);
            }

            // 系统状态(2 已连接, 1 连接中)转换为内部状态(4 已连接, 1 连接中, 0 未连接)
            int state = 0;
            if (newState == 2) {
                state = 4;
            } else if (newState == 1) {
                state = 1;
            }

            // With no request, the mapped state is published directly.
            if (request == null) {
                statusSubject.onNext(state);
                return;
            }
            // While the request is in state 1, the event is dropped: it is neither recorded on the
            // request nor published.
            if (request.getState() == 1) {
                return;
            }
            // Otherwise the request records the mapped state first, and subscribers are told
            // after.
            request.onStateChanged(state);
            statusSubject.onNext(state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattCallback> temp = new ArrayList<>(mChildren);

            for (BluetoothGattCallback callbackProxy : temp) {
                callbackProxy.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            List<BluetoothGattCallback> temp = new ArrayList<>(mChildren);
            for (BluetoothGattCallback callbackProxy : temp) {
                callbackProxy.onCharacteristicWrite(gatt, characteristic, status);
            }
        }
    }
}
