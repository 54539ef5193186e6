/*
 * Drives the printer scan screen. It registers the device row binder, supplies the bound recycler
 * view, and switches between three display phases. onDeviceFound, onNoDevice and onDeviceFinding
 * each set both the empty notice and the loading indicator, so these calls never show both at
 * once. Row taps reach the presenter through the anonymous binder subclass.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.nova.skeleton.dsl.annotation.DslView;

@DslView(layoutId = R.layout.merchant_component_setting_printer_scan)
class PrinterScanView extends Contract.AbsPrinterScanView {

    /**
     * 没有数据时的提示
     */
    @BindView(R.id.iv_no_device_notice)
    ImageView mNoDeviceNoticeIv;
    /**
     * The image and this text together form the empty notice, and isEmptyShowing always toggles
     * them as a pair.
     */
    @BindView(R.id.tv_no_device_notice)
    TextView  mNoDeviceNoticeTv;

    /**
     * 设备查找中的Loading
     */
    @BindView(R.id.lv_device_finding)
    LoadingView mDeviceLoading;

    /**
     * RecyclerView
     */
    @BindView(R.id.rv_bluetooth_device)
    SodaRecyclerView mRecyclerView;

    PrinterScanView() {
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Returns the field filled by view binding, so it is non-null only after binding has run
        // and before unbind.
        return mRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        // The anonymous subclass completes BluetoothDeviceBinder by sending each tap to the
        // presenter as a connect or disconnect.
        registerBinder(new BluetoothDeviceBinder() {
            {
                // 永不执行,仅引用热修复的 Hack 类
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onConnectDevice(BluetoothDevice device) {
                getPresenter().connectDevice(device);
            }

            @Override
            public void onDisconnectDevice(BluetoothDevice device) {
                getPresenter().disconnectDevice(device);
            }
        });
    }

    @Override
    void onDeviceFound() {
        // Once devices are found, both the empty notice and the loading indicator are hidden.
        isEmptyShowing(false);
        isLoadingShowing(false);
    }

    @Override
    void onNoDevice() {
        isEmptyShowing(true);
        isLoadingShowing(false);
    }

    @Override
    void onDeviceFinding() {
        isEmptyShowing(false);
        isLoadingShowing(true);
    }

    @Override
    void isEmptyShowing(boolean isShowing) {
        // 增加安全判断,判断View容器是否保留
        if (!getScopeContext().getLifecycle().isAlive()) {
            return;
        }
        // The null checks cover the period after unbind has set these fields back to null.
        if (mNoDeviceNoticeIv != null) {
            mNoDeviceNoticeIv.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
        if (mNoDeviceNoticeTv != null) {
            mNoDeviceNoticeTv.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void isLoadingShowing(boolean isShowing) {
        // 增加安全判断,判断View容器是否保留
        if (!getScopeContext().getLifecycle().isAlive()) {
            return;
        }
        if (mDeviceLoading != null) {
            mDeviceLoading.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
    }
}
