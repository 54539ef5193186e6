/*
 * Defines the contract between the printer scan list view, its presenter and the row binder,
 * together with the row model. The view reports scan phases and toggles its empty and loading
 * indicators. The presenter takes connect and disconnect requests, and the listener carries row
 * taps from the binder to the view. DeviceItem takes a device's display name and connection state
 * from BleManager when it is constructed.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.bluetooth.BluetoothDevice;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.component.recycler.RecyclerComponentPresenter;
import com.didi.nova.assembly.component.recycler.RecyclerComponentView;
import com.didi.soda.merchant.bluetooth.BleManager;
import com.didi.soda.merchant.printer.BluetoothDeviceNames;

interface Contract {

    interface PrinterConnectListener {
        /**
         * 连接设备
         */
        void onConnectDevice(BluetoothDevice device);

        /**
         * 断开设备链接
         */
        void onDisconnectDevice(BluetoothDevice device);
    }

    abstract class AbsPrinterScanView extends RecyclerComponentView<AbsPrinterScanPresenter> {
        public AbsPrinterScanView() {
            // 永不执行,仅引用热修复的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected boolean useLinearLayout() {
            // Returning true lays the rows out as a linear list.
            return true;
        }

        /**
         * 找到设备
         */
        abstract void onDeviceFound();

        /**
         * 没有设备
         */
        abstract void onNoDevice();

        /**
         * 设备查找中
         */
        abstract void onDeviceFinding();

        /**
         * 空态提示是否显示,包括图片和文本
         */
        abstract void isEmptyShowing(boolean isShowing);

        /**
         * 设备查找的Loading是否在显示
         */
        abstract void isLoadingShowing(boolean isShowing);
    }

    abstract class AbsPrinterScanPresenter extends RecyclerComponentPresenter<AbsPrinterScanView> {
        public AbsPrinterScanPresenter() {
            // 永不执行,仅引用热修复的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * 连接设备
         */
        abstract void connectDevice(BluetoothDevice device);

        /**
         * 断开设备连接
         */
        abstract void disconnectDevice(BluetoothDevice device);
    }

    class DeviceItem {
        /**
         * Name and state are read once here, so a later connection change shows only if mState is
         * set again or a new item is built.
         */
        DeviceItem(BluetoothDevice device) {
            mDevice = device;
            mName = BluetoothDeviceNames.getName(mDevice);
            // Connected is checked before connecting, so a device reported as both gets state 4.
            if (BleManager.getInstance().isConnected(mDevice)) {
                // 已连接
                mState = 4;
            } else if (BleManager.getInstance().isConnecting(mDevice)) {
                // 连接中
                mState = 1;
            } else {
                // 未连接
                mState = 0;
            }
            // 永不执行,仅引用热修复的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        String mName;
        BluetoothDevice mDevice;
        int mState;

        /**
         * Equality depends only on the device, so two items for the same device are equal even
         * when their name or state differs. A null mDevice throws NullPointerException here.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Contract.DeviceItem && mDevice.equals(((DeviceItem) obj).mDevice);
        }

        @Override
        public int hashCode() {
            // Hashes only the device, so it stays consistent with equals.
            return mDevice.hashCode();
        }
    }

}
