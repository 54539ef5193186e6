/*
 * Holds a contractor account decoded by Gson: its id, name, logo, a status flag, a url, whether
 * the current user is an admin, and its list of Shop objects. It passes through a Parcel field by
 * field. Booleans travel as single bytes, and the shop list travels through Shop's own CREATOR.
 * writeToParcel and the Parcel constructor must keep the same order, ending with the list. No
 * setters exist, so values come only from Gson or a Parcel.
 */
package com.didi.soda.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 承包商实体对象
 */

public class Contractor implements Parcelable {
    /**
     *
     * 承包商ID
     */
    @SerializedName("contractorId")
    private String contractorId;
    /**
     *
     * 承包商名称
     */
    @SerializedName("contractorName")
    private String contractorName;
    /**
     *
     * 承包商Logo
     */
    @SerializedName("logo")
    private String logo;
    /**
     *
     * 承包商本身的状态
     */
    @SerializedName("status")
    private boolean status;
    /**
     *
     * 承包商domain
     */
    @SerializedName("url")
    private String url;
    /**
     *
     * 当前用户是否为管理员
     */
    @SerializedName("isAdmin")
    private boolean admin;
    /**
     *
     * 承包商下面的商家列表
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

    /**
     * Returns the internal list itself, not a copy, so changes made by a caller are seen by this
     * object.
     */
    public List<Shop> getShops() {
        return shops;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isAdmin() {
        return admin;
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
        // Booleans are written as bytes, 1 or 0; the reader turns any nonzero byte back into true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeByte((byte) (admin ? 1 : 0));
        // writeTypedList writes the element count followed by each Shop, or a -1 marker for a null
        // list.
        dest.writeTypedList(this.shops);
    }

    public Contractor() {
    }

    protected Contractor(Parcel in) {
        this.contractorId = in.readString();
        this.contractorName = in.readString();
        this.logo = in.readString();
        this.status = in.readByte() != 0;
        this.url = in.readString();
        this.admin = in.readByte() != 0;
        // Rebuilds the list with Shop.CREATOR; the -1 marker yields null rather than an empty
        // list.
        this.shops = in.createTypedArrayList(Shop.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild Contractor objects and arrays.
     */
    public static final Creator<Contractor> CREATOR = new Creator<Contractor>() {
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
