/*
 * Handles two Bluetooth broadcasts. For a discovered imaging-class device that is not yet bonded,
 * it passes the device to BluetoothPairUtils.createBond; for a pairing request, it only logs the
 * device name. No state is kept between broadcasts.
 */
package com.didi.soda.merchant.component.setting.printer;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.hotpatch.Hack;

public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is the platform value of BluetoothDevice.ACTION_FOUND, sent during discovery
        // for each device found.
        if (intent.getAction().equals("android.bluetooth.device.action.FOUND")) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Printers report the imaging major class; devices already bonded or bonding are
            // skipped, so a repeat discovery does not start a second bond.
            if ((device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) && device.getBondState() == BluetoothDevice.BOND_NONE) {
                System.out.println("@@@ ACTION_FOUND BOND_NONE " + device.getName());
                try {
                    BluetoothPairUtils.createBond(device.getClass(), device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            System.out.println("@@@ ACTION_PAIRING_REQUEST " + device.getName());
            System.out.println("@@@ ACTION_PAIRING_REQUEST finish!!!! " + device.getName());
        }
    }

    public BluetoothReceiver() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }
}
