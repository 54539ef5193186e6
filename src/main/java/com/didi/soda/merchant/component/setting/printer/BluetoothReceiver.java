package com.didi.soda.merchant.component.setting.printer;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.hotpatch.Hack;

import java.io.PrintStream;

/**
 * Handles two Bluetooth broadcasts. On discovery it starts bonding with unbonded imaging devices.
 * On a pairing request it only logs the device name.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.bluetooth.device.action.FOUND")) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if ((device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) && device.getBondState() == BluetoothDevice.BOND_NONE) {
                PrintStream printStream = System.out;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("@@@ ACTION_FOUND BOND_NONE ");
                stringBuilder.append(device.getName());
                printStream.println(stringBuilder.toString());
                try {
                    // A failure to start bonding is printed and swallowed, so onReceive still
                    // returns normally.
                    BluetoothPairUtils.createBond(device.getClass(), device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            PrintStream printStream2 = System.out;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("@@@ ACTION_PAIRING_REQUEST ");
            stringBuilder2.append(device.getName());
            printStream2.println(stringBuilder2.toString());
            PrintStream printStream3 = System.out;
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("@@@ ACTION_PAIRING_REQUEST finish!!!! ");
            stringBuilder3.append(device.getName());
            printStream3.println(stringBuilder3.toString());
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
