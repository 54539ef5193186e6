/*
 * Declares the view, presenter and listener contracts for the printer scan list, plus the
 * DeviceItem row model. The presenter calls the view's state methods to switch between loading,
 * empty and list display. The view forwards row clicks to the presenter's connect and disconnect.
 * DeviceItem carries a device with its name and connection state.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.bluetooth.BluetoothDevice;

import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didi.soda.merchant.function.printer.LEPrinterManager;

interface Contract {

    abstract class AbsPrinterScanView extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpView<AbsPrinterScanPresenter> {

        abstract void onDeviceFound();

        abstract void onNoDevice();

        abstract void onDeviceFinding();

        abstract void isEmptyShowing(boolean isEmpty);

        abstract void isLoadingShowing(boolean isShowing);

        @Override
        protected boolean useLinearLayout() {
            return true;
        }
    }

    abstract class AbsPrinterScanPresenter extends com.didi.nova.assembly.recycler.mvp.RecyclerMvpPresenter<AbsPrinterScanView> {

        abstract void connectDevice(BluetoothDevice device);

        abstract void disconnectDevice(BluetoothDevice device);
    }

    interface PrinterConnectListener {

        void onConnectDevice(BluetoothDevice device);

        void onDisconnectDevice(BluetoothDevice device);
    }

    class DeviceItem {
        DeviceItem(BluetoothDevice device) {
            this.mDevice = device;
            // The state is read once here and never updated, so showing a change means building a
            // new item and replacing the old one in the list.
            this.mName = LEPrinterManager.getDeviceName(this.mDevice);
            // 4 = connected, 1 = connecting, 0 = not connected
            if (BleManager.getInstance().isDeviceConnected(device)) {
                this.mState = 4;
            } else if (BleManager.getInstance().isDeviceConnecting(device)) {
                this.mState = 1;
            } else {
                this.mState = 0;
            }
        }

        BluetoothDevice mDevice;
        String mName;
        int mState;

        @Override
        public boolean equals(Object obj) {
            // Equality and hash use only the device, so an item with a different state still
            // matches the existing row. The presenter's indexOf lookups rely on this to find and
            // replace that row.
            return obj instanceof DeviceItem && mDevice.equals(((DeviceItem) obj).mDevice);
        }

        @Override
        public int hashCode() {
            return mDevice.hashCode();
        }
    }
}
