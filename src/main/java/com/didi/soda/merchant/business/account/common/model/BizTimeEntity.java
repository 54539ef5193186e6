/*
 * Holds one opening-hours slot: begin, end and a notice text. Gson fills it from the JSON keys,
 * and it is parcelled as three strings in the order begin, end, notice. The Parcel constructor
 * reads them back in that same order, so a new field must go at the same position in both methods.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class BizTimeEntity implements Parcelable {
    @SerializedName("begin")
    public String begin;
    @SerializedName("end")
    public String end;
    @SerializedName("notice")
    public String notice;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.begin);
        dest.writeString(this.end);
        dest.writeString(this.notice);
    }

    public BizTimeEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    protected BizTimeEntity(Parcel in) {
        // writeString and readString carry null through, so a field that was null when written
        // comes back null.
        this.begin = in.readString();
        this.end = in.readString();
        this.notice = in.readString();
    }

    public static final Parcelable.Creator<BizTimeEntity> CREATOR = new Parcelable.Creator<BizTimeEntity>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public BizTimeEntity createFromParcel(Parcel source) {
            return new BizTimeEntity(source);
        }

        @Override
        public BizTimeEntity[] newArray(int size) {
            return new BizTimeEntity[size];
        }
    };
}
