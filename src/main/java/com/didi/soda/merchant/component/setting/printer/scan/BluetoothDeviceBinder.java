/*
 * Renders each Bluetooth device row of the printer scan list and turns taps into connect or
 * disconnect requests. The binder inflates one row layout per item, fills in the name, and picks
 * which widgets to show from the item's state code: the connect button, the connecting text, or
 * the connected text with its notice icon. It is abstract and leaves the PrinterConnectListener
 * callbacks to a subclass, which in this package's view forwards them to the presenter.
 */
package com.didi.soda.merchant.component.setting.printer.scan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public abstract class BluetoothDeviceBinder extends ItemBinder<Contract.DeviceItem, BluetoothDeviceBinder.ItemHolder> implements Contract.PrinterConnectListener {

    public BluetoothDeviceBinder() {
        // 永不执行,仅引用热修复的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public ItemHolder create(LayoutInflater mInflater, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself. The parent is still passed
        // so the row's layout params are resolved against it.
        return new ItemHolder(mInflater.inflate(R.layout.merchant_item_ble_device, parent, false));
    }

    @Override
    public void bind(ItemHolder holder, final Contract.DeviceItem item) {
        holder.mDeviceName.setText(item.mName);
        // Listeners are set again on every bind because holders are recycled. Each new closure
        // captures the current item, so a tap acts on the device now shown, not one bound earlier.
        holder.mConnectBtn.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                onConnectDevice(item.mDevice);
            }
        });
        // A disconnect is requested by tapping the connected label itself, not a separate button.
        holder.mConnectedTv.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                onDisconnectDevice(item.mDevice);
            }
        });

        // State codes come from DeviceItem's constructor: 0 is not connected, 1 is connecting and
        // 4 is connected. Any other value falls to default and changes no visibility, so a
        // recycled row keeps whatever widgets the previous item left visible.
        switch (item.mState) {
            // 未连接
            case 0:
                holder.mConnectedTv.setVisibility(View.GONE);
                holder.mConnectedNoticeIv.setVisibility(View.GONE);
                holder.mConnectingTv.setVisibility(View.GONE);
                holder.mConnectBtn.setVisibility(View.VISIBLE);
                break;
            // 连接中
            case 1:
                holder.mConnectedTv.setVisibility(View.GONE);
                holder.mConnectedNoticeIv.setVisibility(View.GONE);
                holder.mConnectingTv.setVisibility(View.VISIBLE);
                holder.mConnectBtn.setVisibility(View.GONE);
                break;
            // 已连接
            case 4:
                holder.mConnectedTv.setVisibility(View.VISIBLE);
                holder.mConnectedNoticeIv.setVisibility(View.VISIBLE);
                holder.mConnectingTv.setVisibility(View.GONE);
                holder.mConnectBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public Class<Contract.DeviceItem> bindDataType() {
        return Contract.DeviceItem.class;
    }

    /**
     * Finds the row's child views once when the holder is created, so bind only updates them.
     */
    class ItemHolder extends ItemViewHolder<Contract.DeviceItem> {

        TextView mDeviceName;
        TextView mConnectedTv;
        TextView mConnectingTv;
        ImageView mConnectedNoticeIv;
        Button mConnectBtn;

        ItemHolder(View v) {
            super(v);

            mDeviceName = (TextView) findViewById(R.id.tv_device_name);
            mConnectedTv = (TextView) findViewById(R.id.tv_device_connected);
            mConnectingTv = (TextView) findViewById(R.id.tv_device_connecting);
            mConnectedNoticeIv = (ImageView) findViewById(R.id.iv_device_connected_notice);
            mConnectBtn = (Button) findViewById(R.id.btn_device_connect);
            // 永不执行,仅引用热修复的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

}
