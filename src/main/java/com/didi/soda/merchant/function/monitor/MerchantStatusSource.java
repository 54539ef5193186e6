/*
 * Tracks the merchant's shop status and Bluetooth connection and pushes every change to
 * MerchantMonitorCenter. On construction it subscribes to BleManager state and to the merchant
 * repo's shop updates, keeping both subscriptions in one CompositeDisposable. Each callback maps
 * the incoming code to the stored status and calls a setter. Every setter calls onStatusChanged on
 * the center singleton, even when the value is unchanged. MerchantStatusInfo.updateFrom reads the
 * stored values back through the getters.
 */
package com.didi.soda.merchant.function.monitor;

import android.content.Context;

import com.didi.nova.monitor.AndroidStatusSource;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.bluetooth.BleManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Description: 监控的类
 */
public class MerchantStatusSource extends AndroidStatusSource {

    /**
     * Marker annotations with no elements that tag the int fields, parameters and getters holding
     * these status codes; they enforce nothing themselves.
     */
    public @interface MerchantStatus {
    }

    public @interface BluetoothStatus {
    }

    @Deprecated
    public @interface PollingStatus {
    }

    @MerchantStatus
    private int merchantStatus = 1;//1：营业中；2：休息中；3：封禁中
    @BluetoothStatus
    private int bluetoothStatus = 0; //1：连接成功;2：连接断开
    @PollingStatus
    private int pollingStatus = 0;

    private CompositeDisposable disposables = new CompositeDisposable();

    public MerchantStatusSource(Context context) {
        super(context);
        subscribeStatusSources();
    }

    private void subscribeStatusSources() {
        disposables.add(BleManager.getInstance().subscribeState(null, new Consumer<Integer>() {
            @Override
            public void accept(Integer state) throws Exception {
                onBluetoothStateChanged(state);
            }
        }));


        disposables.add(RepoAccess.getRepo(MerchantRepo.class).observeShop(null, new Consumer<Shop>() {
            @Override
            public void accept(Shop shop) throws Exception {
                onShopStatusChanged(shop);
            }
        }));

    }

    /**
     * BleManager code 0 becomes status 2 (disconnected) and code 4 becomes 1 (connected). Any
     * other code leaves the status unchanged and sends no notification.
     */
    final void onBluetoothStateChanged(final Integer resultCode) throws Exception {
        if (resultCode == 0) { //断开
            setBluetoothStatus(2);
        } else if (resultCode == 4) { //连接成功
            setBluetoothStatus(1);
        }
    }

    /**
     * Shop open status 1, 2 and 3 are stored as the same merchant codes. Other values are ignored,
     * leaving the last known status, which starts at 1.
     */
    final void onShopStatusChanged(Shop shop) throws Exception {
        int openStatus = shop.getOpenStatus();
        if (openStatus == 1) {  //营业中
            setMerchantStatus(1);
        } else if (openStatus == 2) { //休息中
            setMerchantStatus(2);
        } else if (openStatus == 3) { //封禁中
            setMerchantStatus(3);
        }
    }


    @MerchantStatus
    public int getMerchantStatus() {
        return merchantStatus;
    }

    /**
     * Every call notifies the monitor center, including calls from outside these callbacks and
     * calls with an unchanged value.
     */
    public void setMerchantStatus(@MerchantStatus int merchantStatus) {
        this.merchantStatus = merchantStatus;
        MerchantMonitorCenter.getInstance().onStatusChanged();
    }

    @BluetoothStatus
    public int getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(@BluetoothStatus int bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
        MerchantMonitorCenter.getInstance().onStatusChanged();
    }
}
