/*
 * Carries business-time data decoded by Gson: a notice text, a BizTimeListEntity and a phone
 * string. It has no setters, so values come only from Gson or a Parcel. The Parcel constructor
 * reads notice, bizTime and bdPhone in the order writeToParcel writes them.
 */
package com.didi.soda.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.soda.merchant.model.entities.BizTimeListEntity;
import com.google.gson.annotations.SerializedName;

public class BizTime implements Parcelable{

    @SerializedName("notice")
    private String notice;

    @SerializedName("bizTime")
    private BizTimeListEntity bizTime;

    @SerializedName("bdPhone")
    private String bdPhone;

    public BizTime() {
    }

    protected BizTime(Parcel in) {
        notice = in.readString();
        // BizTimeListEntity's own class loader is used so its CREATOR can be found; a null bizTime
        // written earlier comes back as null.
        bizTime = in.readParcelable(BizTimeListEntity.class.getClassLoader());
        bdPhone = in.readString();
    }

    public String getBdPhone() {
        return bdPhone;
    }

    public String getNotice() {
        return notice;
    }

    public BizTimeListEntity getBizTime() {
        return bizTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notice);
        dest.writeParcelable(bizTime, flags);
        dest.writeString(bdPhone);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild BizTime objects and arrays.
     */
    public static final Creator<BizTime> CREATOR = new Creator<BizTime>() {
        @Override
        public BizTime createFromParcel(Parcel in) {
            return new BizTime(in);
        }

        @Override
        public BizTime[] newArray(int size) {
            return new BizTime[size];
        }
    };
}
