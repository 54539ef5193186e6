/*
 * Holds one merchant monitoring snapshot: the base MonitorSnapshot fields plus merchant and
 * Bluetooth status codes. updateFrom fills the two codes from a MerchantStatusSource, copyFrom and
 * isSameState carry and compare them alongside the base fields, and reset returns them to 0. The
 * Gson names merchant and bluetooth are the JSON keys matched when MerchantStatusAnalyzer parses
 * log lines into this class, so renaming them changes that parsing.
 */
package com.didi.soda.merchant.function.monitor;

import com.didi.nova.monitor.IAppStatusSource;
import com.didi.nova.monitor.MonitorSnapshot;
import com.google.gson.annotations.SerializedName;

/**
 * Description: 状态值
 */
public class MerchantStatusInfo extends MonitorSnapshot {
    @SerializedName("merchant")
    @MerchantStatusSource.MerchantStatus
    public int merchantStatus = 0;

    @SerializedName("bluetooth")
    @MerchantStatusSource.BluetoothStatus
    public int bluetoothStatus = 0;


    /**
     * Same state only when the base fields match and both codes match; a snapshot of any other
     * class is never the same state.
     */
    @Override
    public boolean isSameState(MonitorSnapshot oldState) {
        if (oldState instanceof MerchantStatusInfo) {
            return super.isSameState(oldState) && merchantStatus == ((MerchantStatusInfo) oldState).merchantStatus && bluetoothStatus == ((MerchantStatusInfo) oldState).bluetoothStatus;
        }
        return false;
    }

    /**
     * After the base copy, the two codes are copied only from another MerchantStatusInfo; returns
     * this so calls can chain.
     */
    @Override
    public MonitorSnapshot copyFrom(MonitorSnapshot from) {
        super.copyFrom(from);
        if (from instanceof MerchantStatusInfo) {
            this.merchantStatus = ((MerchantStatusInfo) from).merchantStatus;
            this.bluetoothStatus = ((MerchantStatusInfo) from).bluetoothStatus;
        }
        return this;
    }

    @Override
    public MonitorSnapshot updateFrom(IAppStatusSource source) {
        super.updateFrom(source);
        if (source instanceof MerchantStatusSource) {
            this.merchantStatus = ((MerchantStatusSource) source).getMerchantStatus();
            this.bluetoothStatus = ((MerchantStatusSource) source).getBluetoothStatus();
        }
        return this;
    }

    @Override
    public void reset() {
        this.merchantStatus = 0;
        this.bluetoothStatus = 0;
        super.reset();
    }

    @Override
    public String toString() {
        return "MerchantStatus{" +
                "merchantStatus=" + merchantStatus +
                ", bluetoothStatus=" + bluetoothStatus +
                ", networkAvailable=" + netState +
                ", wifiStatus=" + wifiState +
                ", gpsStatus=" + gpsState +
                ", timeStartStamp=" + timeStart +
                ", lastModifiedTimestamp=" + timeLast +
                ", startTimeStr='" + timeStartStr + '\'' +
                ", duration=" + duration +
                '}';
    }
}
