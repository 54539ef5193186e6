/*
 * Turns each Contract.DeviceItem into a list row showing the device name and one of three status
 * displays: a connected label with a notice icon, a connecting label, or a connect button. Clicks
 * on the connect button go to onConnectDevice, and clicks on the connected label go to
 * onDisconnectDevice. Both stay abstract so the owning view can forward them to the presenter. A
 * row only changes when a new DeviceItem is bound, since the status comes from the item's fields.
 */
package com.didi.soda.merchant.business.setting.printer.scan.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.merchant.R;

public abstract class BluetoothDeviceBinder extends ItemBinder<Contract.DeviceItem, BluetoothDeviceBinder.ItemHolder> implements Contract.PrinterConnectListener {

    public BluetoothDeviceBinder() {
    }

    @Override
    public ItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ItemHolder(inflater.inflate(R.layout.merchant_item_ble_device, parent, false));
    }

    @Override
    public void bind(ItemHolder holder, Contract.DeviceItem item) {
        holder.mDeviceName.setText(item.mName);
        // Listeners are set on every bind because holders are reused, and each closure captures
        // this bind's item, so a recycled row acts on its current device and not an earlier one.
        holder.mConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnectDevice(item.mDevice);
            }
        });
        holder.mConnectedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisconnectDevice(item.mDevice);
            }
        });
        // DeviceItem only produces 4, 1 or 0. Any other value would leave the visibilities as the
        // holder's previous bind set them.
        switch (item.mState) {
            case 4: // connected
                holder.mConnectedTv.setVisibility(View.VISIBLE);
                holder.mConnectedNoticeIv.setVisibility(View.VISIBLE);
                holder.mConnectingTv.setVisibility(View.GONE);
                holder.mConnectBtn.setVisibility(View.GONE);
                break;
            case 1: // connecting
                holder.mConnectedTv.setVisibility(View.GONE);
                holder.mConnectedNoticeIv.setVisibility(View.GONE);
                holder.mConnectingTv.setVisibility(View.VISIBLE);
                holder.mConnectBtn.setVisibility(View.GONE);
                break;
            case 0: // not connected
                holder.mConnectedTv.setVisibility(View.GONE);
                holder.mConnectedNoticeIv.setVisibility(View.GONE);
                holder.mConnectingTv.setVisibility(View.GONE);
                holder.mConnectBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Class<Contract.DeviceItem> bindDataType() {
        return Contract.DeviceItem.class;
    }

    /**
     * Looks up its five views once, on creation, from the merchant_item_ble_device layout inflated
     * in create.
     */
    class ItemHolder extends ItemViewHolder<Contract.DeviceItem> {

        TextView mDeviceName;
        TextView mConnectedTv;
        TextView mConnectingTv;
        ImageView mConnectedNoticeIv;
        Button mConnectBtn;

        ItemHolder(View itemView) {
            super(itemView);
            mDeviceName = findViewById(R.id.tv_device_name);
            mConnectedTv = findViewById(R.id.tv_device_connected);
            mConnectingTv = findViewById(R.id.tv_device_connecting);
            mConnectedNoticeIv = findViewById(R.id.iv_device_connected_notice);
            mConnectBtn = findViewById(R.id.btn_device_connect);
        }
    }
}
