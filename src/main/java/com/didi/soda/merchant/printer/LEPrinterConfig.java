/*
 * Holds the printer settings (Bluetooth device, auto-open flag defaulting to true, copies
 * defaulting to 1) and makes them Parcelable. The parcel constructor reads the fields in the order
 * writeToParcel writes them: device, flag as one byte, count as int. A change to one side needs
 * the same change on the other.
 */
package com.didi.soda.merchant.printer;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

public class LEPrinterConfig implements Parcelable {
    BluetoothDevice device;
    boolean autoOpen = true;
    int printNumber = 1;

    LEPrinterConfig() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected LEPrinterConfig(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1/0 written below.
        autoOpen = in.readByte() != 0;
        printNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByte((byte) (autoOpen ? 1 : 0));
        dest.writeInt(printNumber);
    }

    /**
     * Factory Parcel uses to rebuild configs through the parcel constructor.
     */
    public static final Parcelable.Creator<LEPrinterConfig> CREATOR = new Parcelable.Creator<LEPrinterConfig>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public LEPrinterConfig createFromParcel(Parcel in) {
            return new LEPrinterConfig(in);
        }

        @Override
        public LEPrinterConfig[] newArray(int size) {
            return new LEPrinterConfig[size];
        }
    };
}
