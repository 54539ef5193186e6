/*
 * Shows the scanned device list along with the loading and empty notices on the component layout.
 * ButterKnife binds the fields, and the recycler registers a BluetoothDeviceBinder whose clicks go
 * to the presenter. Each of the three state methods sets the empty flag and the loading flag
 * together.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonView;

@SkeletonView(layout = R.layout.merchant_component_setting_printer_scan)
class PrinterScanView extends Contract.AbsPrinterScanView {

    @BindView(R.id.iv_no_device_notice)
    ImageView mNoDeviceNoticeIv;
    @BindView(R.id.tv_no_device_notice)
    TextView mNoDeviceNoticeTv;
    @BindView(R.id.lv_device_finding)
    LoadingView mDeviceLoading;
    @BindView(R.id.rv_bluetooth_device)
    SodaRecyclerView mRecyclerView;

    @Override
    public void onCreate() {
        // Binding runs before super.onCreate, so mRecyclerView, returned by
        // generateSodaRecyclerView, is already set during the base class's setup.
        ButterKnife.bind(this, getView());
        super.onCreate();
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        registerBinder(new BluetoothDeviceBinder() {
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
        isEmptyShowing(false);
        isLoadingShowing(false);
    }

    @Override
    void onNoDevice() {
        // For example, a search that ends with no rows leads here: both no-device views show and
        // the loader hides.
        isEmptyShowing(true);
        isLoadingShowing(false);
    }

    @Override
    void onDeviceFinding() {
        isEmptyShowing(false);
        isLoadingShowing(true);
    }

    @Override
    void isEmptyShowing(boolean isEmpty) {
        // Updates are skipped while the scope lifecycle is not active. Each field is null-checked
        // because unbind clears them.
        if (getScopeContext().getLifecycle().isActive()) {
            if (mNoDeviceNoticeIv != null) {
                mNoDeviceNoticeIv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
            if (mNoDeviceNoticeTv != null) {
                mNoDeviceNoticeTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    void isLoadingShowing(boolean isShowing) {
        if (getScopeContext().getLifecycle().isActive() && mDeviceLoading != null) {
            mDeviceLoading.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        }
    }
}
