/*
 * Describes one contractor and its shops as the server returns them. Gson maps the JSON keys to
 * private fields, which callers reach only through getters. Parcelling writes the strings, then
 * the two booleans as single bytes, then the shop list through Shop's writeToParcel. The Parcel
 * constructor reads them back in the same sequence, so the two methods must change together.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contractor implements Parcelable {

    @SerializedName("contractorId")
    private String contractorId;

    @SerializedName("contractorName")
    private String contractorName;

    @SerializedName("logo")
    private String logo;

    @SerializedName("status")
    private boolean status;

    @SerializedName("url")
    private String url;

    @SerializedName("isAdmin")
    private boolean isAdmin;

    /**
     * Null if the JSON lacks the key; writeTypedList and createTypedArrayList carry a null list
     * through as null rather than as an empty list.
     */
    @SerializedName("shops")
    private List<Shop> shops;

    public String getContractorId() {
        return contractorId;
    }

    public String getContractorName() {
        return contractorName;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public Contractor() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contractorId);
        dest.writeString(this.contractorName);
        dest.writeString(this.logo);
        // Booleans travel as one byte each: true is written as 1 and false as 0.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeTypedList(shops);
    }

    protected Contractor(Parcel in) {
        this.contractorId = in.readString();
        this.contractorName = in.readString();
        this.logo = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        this.status = in.readByte() != 0;
        this.url = in.readString();
        this.isAdmin = in.readByte() != 0;
        // Each Shop is rebuilt through Shop.CREATOR, so Shop's own parcel format must stay in step
        // with this one.
        this.shops = in.createTypedArrayList(Shop.CREATOR);
    }

    public static final Parcelable.Creator<Contractor> CREATOR = new Parcelable.Creator<Contractor>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public Contractor createFromParcel(Parcel source) {
            return new Contractor(source);
        }

        @Override
        public Contractor[] newArray(int size) {
            return new Contractor[size];
        }
    };
}
