/*
 * Models a shop's business-hours response. Gson fills the private fields from the JSON keys named
 * in @SerializedName, and the Parcelable methods write the object to a Parcel and rebuild it. A
 * Parcel is read back by position, so writeToParcel and the Parcel constructor must both keep the
 * order notice, bizTime, bdPhone, orderConfirmMethod. CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class BizTime implements Parcelable {
    @SerializedName("notice")
    private String notice;

    @SerializedName("bizTime")
    private BizTimeListEntity bizTime;

    @SerializedName("bdPhone")
    private String bdPhone;

    @SerializedName("orderConfirmMethod")
    private int orderConfirmMethod;

    public String getBdPhone() {
        return bdPhone;
    }

    public String getNotice() {
        return notice;
    }

    public BizTimeListEntity getBizTime() {
        return bizTime;
    }

    /**
     * This is the only setter; the other fields change only through Gson or the Parcel
     * constructor.
     */
    public void setBizTime(BizTimeListEntity bizTime) {
        this.bizTime = bizTime;
    }

    public int getOrderConfirmMethod() {
        return orderConfirmMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notice);
        // The nested schedule is written by BizTimeListEntity's own writeToParcel, so that class
        // sets its part of the format.
        dest.writeParcelable(this.bizTime, flags);
        dest.writeString(this.bdPhone);
        dest.writeInt(this.orderConfirmMethod);
    }

    public BizTime() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    protected BizTime(Parcel in) {
        this.notice = in.readString();
        // BizTimeListEntity's class loader is passed so that the nested object's CREATOR can be
        // found while unparcelling.
        this.bizTime = in.readParcelable(BizTimeListEntity.class.getClassLoader());
        this.bdPhone = in.readString();
        this.orderConfirmMethod = in.readInt();
    }

    public static final Parcelable.Creator<BizTime> CREATOR = new Parcelable.Creator<BizTime>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public BizTime createFromParcel(Parcel source) {
            return new BizTime(source);
        }

        @Override
        public BizTime[] newArray(int size) {
            return new BizTime[size];
        }
    };
}
