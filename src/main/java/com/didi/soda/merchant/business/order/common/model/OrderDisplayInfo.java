/*
 * Carries the display data for an order header: exception text, status text, whether a timer
 * shows, and tag strings. HeaderConfig.parseV2 and CardConfig.parseV2 turn these into flags. As a
 * Parcelable it writes and reads the four fields in one fixed order, and equals and hashCode use
 * all four.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDisplayInfo implements Parcelable {
    // 异常文本
    public String exceptionText;

    // 订单状态文本
    public String statusText;

    // 是否展示倒计时
    public boolean timerEnabled;

    // 标签
    public List<String> tags;

    public OrderDisplayInfo() {
    }

    protected OrderDisplayInfo(Parcel in) {
        exceptionText = in.readString();
        statusText = in.readString();
        // Matches writeToParcel, which writes 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        timerEnabled = in.readByte() != 0;
        // writeStringList and createStringArrayList carry a null list as null, so tags comes back
        // null if it was written as null.
        tags = in.createStringArrayList();
    }

    public static final Creator<OrderDisplayInfo> CREATOR = new Creator<OrderDisplayInfo>() {
        @Override
        public OrderDisplayInfo createFromParcel(Parcel in) {
            return new OrderDisplayInfo(in);
        }

        @Override
        public OrderDisplayInfo[] newArray(int size) {
            return new OrderDisplayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(exceptionText);
        parcel.writeString(statusText);
        parcel.writeByte((byte) (timerEnabled ? 1 : 0));
        parcel.writeStringList(tags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderDisplayInfo that = (OrderDisplayInfo) o;

        if (timerEnabled != that.timerEnabled) return false;
        if (exceptionText != null ? !exceptionText.equals(that.exceptionText) : that.exceptionText != null)
            return false;
        if (statusText != null ? !statusText.equals(that.statusText) : that.statusText != null)
            return false;
        return tags != null ? tags.equals(that.tags) : that.tags == null;

    }

    @Override
    public int hashCode() {
        int result = exceptionText != null ? exceptionText.hashCode() : 0;
        result = 31 * result + (statusText != null ? statusText.hashCode() : 0);
        // timerEnabled adds 1 or 0, consistent with equals, which also compares it.
        result = 31 * result + (timerEnabled ? 1 : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        return result;
    }
}
