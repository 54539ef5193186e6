/*
 * Parcelable holder for the printer settings kept by LEDeviceRepo: the last device, the auto-print
 * flag (default true) and the copies per ticket (default 1).
 */
package com.didi.soda.merchant.function.printer;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class LEPrinterConfig implements Parcelable {

    public static final Creator<LEPrinterConfig> CREATOR = new Creator<LEPrinterConfig>() {
        @Override
        public LEPrinterConfig createFromParcel(Parcel source) {
            return new LEPrinterConfig(source);
        }

        @Override
        public LEPrinterConfig[] newArray(int size) {
            return new LEPrinterConfig[size];
        }
    };
    BluetoothDevice device;
    boolean autoOpen = true;
    int printNumber = 1;

    LEPrinterConfig() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: the device, then a byte for autoOpen
     * where any non-zero value is true, then printNumber. The two methods must change together.
     */
    protected LEPrinterConfig(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.autoOpen = in.readByte() != 0;
        this.printNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByte(this.autoOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.printNumber);
    }
}
