/*
 * Drives the Bluetooth printer scan. It builds a search request through BleManager and adds each
 * newly found device to a diff list that backs the view's rows, telling the view whether to show
 * the loader, the empty notice or the list. Scanning starts on resume and stops on pause through
 * the same handle. A BleManager state subscription refreshes the connected device's row.
 * connectDevice and disconnectDevice, called from row clicks, drop the current link before the
 * connect service starts.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.didi.app.nova.support.view.recyclerview.data.DiffListData;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.service.MerchantService;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.bluetooth.BleScanCallback;
import com.didi.soda.merchant.function.bluetooth.SearchRequest;
import com.didi.soda.merchant.function.printer.LEDeviceRepo;

class PrinterScanPresenter extends Contract.AbsPrinterScanPresenter {

    /**
     * Stays null when Bluetooth was off during onCreate.
     */
    SearchRequest scanHandle;
    private DiffListData<Contract.DeviceItem> deviceList;

    @Override
    public void onCreate() {
        super.onCreate();
        startScan();
    }

    @Override
    public void initDataManagers() {
        deviceList = createChildDataListManager();
        addDataManager(deviceList);
    }

    private void startScan() {
        // Subscribed before the enabled check, so state changes are still observed when no search
        // request is made.
        BleManager.getInstance().subscribeState(getScopeContext(), this::onStateChanged);
        if (!BleManager.getInstance().isBluetoothEnabled()) {
            getLogicView().onNoDevice();
            return;
        }
        scanHandle = BleManager.getInstance().createSearchRequest(getContext(), 10000, new BleScanCallback() {

            @Override
            public void onStartSearch() {
                // The loader shows only on an empty list, so a rescan after resume keeps earlier
                // rows visible.
                if (deviceList.size() == 0) {
                    getLogicView().onDeviceFinding();
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                Contract.DeviceItem deviceItem = new Contract.DeviceItem(device);
                // Matching by device keeps repeated reports of the same device from adding rows.
                if (deviceList.indexOf(deviceItem) == -1) {
                    deviceList.addItem(deviceItem);
                    getLogicView().onDeviceFound();
                }
            }

            @Override
            public void onStopSearch(int reason) {
                if (deviceList.size() == 0) {
                    getLogicView().onNoDevice();
                }
            }
        });
    }

    final void onStateChanged(Integer state) throws Exception {
        // Only the connected device's row is rebuilt here: indexOf finds it by device and setItem
        // swaps in an item holding the fresh state.
        BluetoothDevice connectedDevice = BleManager.getInstance().getConnectedDevice();
        if(connectedDevice != null) {
            Contract.DeviceItem newItem = new Contract.DeviceItem(connectedDevice);
            int index = deviceList.indexOf(newItem);
            if (index != -1) {
                deviceList.setItem(index, newItem);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With a null scanHandle this throws, and the catch shows the empty state instead.
            scanHandle.startScan();
        } catch (Exception e) {
            getLogicView().onNoDevice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            scanHandle.stopScan();
        } catch (Exception ee) {
            // do nothing
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    void connectDevice(BluetoothDevice device) {
        if (scanHandle != null) {
            scanHandle.stopScan();
        }
        // The previous connection, possibly null, is dropped and its row refreshed before the
        // connect service starts.
        disconnectDevice(BleManager.getInstance().getConnectedDevice());
        Intent intent = MerchantService.makeConnectIntent(getContext(), device);
        MerchantService.startServiceSafely(getContext(), intent);
    }

    @Override
    void disconnectDevice(BluetoothDevice device) {
        BleManager.getInstance().disconnect();
        // Clears the stored device in LEDeviceRepo as well as the live link. A null device skips
        // only the row refresh.
        RepoAccess.getRepo(LEDeviceRepo.class).setDevice(null);
        if (device != null) {
            Contract.DeviceItem newItem = new Contract.DeviceItem(device);
            int index = deviceList.indexOf(newItem);
            if (index != -1) {
                deviceList.setItem(index, newItem);
            }
        }
    }
}
