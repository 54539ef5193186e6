/*
 * Holds one business-hours slot, its begin and end strings plus a notice, filled from JSON or
 * passed through a Parcel. writeToParcel and the Parcel constructor handle the three strings in
 * the same order (begin, end, notice) and must keep doing so, or each value lands in the wrong
 * field.
 */
package com.didi.soda.merchant.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description:
 * 营业时间 entity
 */
public class BizTimeEntity implements Parcelable {

    @SerializedName("begin")
    public String begin;

    @SerializedName("end")
    public String end;

    @SerializedName("notice")
    public String notice;

    public BizTimeEntity() {
    }

    protected BizTimeEntity(Parcel in) {
        begin = in.readString();
        end = in.readString();
        notice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(begin);
        dest.writeString(end);
        dest.writeString(notice);
    }

    public static final Parcelable.Creator<BizTimeEntity> CREATOR = new Parcelable.Creator<BizTimeEntity>() {
        @Override
        public BizTimeEntity createFromParcel(Parcel in) {
            return new BizTimeEntity(in);
        }

        @Override
        public BizTimeEntity[] newArray(int size) {
            return new BizTimeEntity[size];
        }
    };
}
