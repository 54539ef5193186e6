/*
 * Holds one shop's data, read from JSON through the @SerializedName keys and passed between
 * Android components as a Parcelable. The copy constructor, the Parcel constructor and
 * writeToParcel each move the fields one by one. A new field therefore has to be added to all
 * three, in the same place in the read and write order. displayOrder is the one field set after
 * construction, and both equals and hashCode take it into account, so changing it changes how a
 * Shop compares.
 */
package com.didi.soda.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.soda.merchant.support.HashUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shop implements Parcelable {
    @SerializedName("shopId")
    private String shopId;

    @SerializedName("shopName")
    private String shopName;

    @SerializedName("logo")
    private String logo;

    /**
     * The JSON key "status" is read straight into a boolean, so the shop's open state comes from
     * that key.
     */
    @SerializedName("status")
    private boolean open;

    @SerializedName("url")
    private String url;

    @SerializedName("role")
    private int role;

    @SerializedName("cityId")
    private long cityId;

    @Expose
    private int displayOrder;

    public Shop() {
    }

    /**
     * Copies every field except displayOrder, which stays 0 in the new object.
     */
    public Shop(Shop shop) {
        this.shopId = shop.shopId;
        this.shopName = shop.shopName;
        this.logo = shop.logo;
        this.open = shop.open;
        this.url = shop.url;
        this.role = shop.role;
        this.cityId = shop.cityId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isOpen() {
        return open;
    }

    public String getUrl() {
        return url;
    }

    public int getRole() {
        return role;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    @Override
    public int hashCode() {
        // Every field read here is also compared in equals, so equal shops hash alike; shopId and
        // role are compared there but are not hashed.
        int result = 31;
        result = 37 * result + (isOpen() ? 1 : 0);
        result = 37 * result + ((getShopName() != null) ? getShopName().hashCode() : 0);
        result = 37 * result + HashUtil.hash(getDisplayOrder());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Shop) {
            Shop shop = (Shop) obj;
            // TextUtils.equals treats two null strings as equal, so shops with no id or no name
            // can still match.
            return TextUtils.equals(getShopId(), shop.getShopId())
                    && isOpen() == shop.isOpen()
                    && TextUtils.equals(getShopName(), shop.getShopName())
                    && getDisplayOrder() == shop.getDisplayOrder()
                    && getRole() == shop.getRole();
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must equal the read order in Shop(Parcel); the boolean goes out as one
        // byte, 1 for open and 0 otherwise.
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.logo);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeInt(this.role);
        dest.writeLong(this.cityId);
        dest.writeInt(this.displayOrder);
    }

    protected Shop(Parcel in) {
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.logo = in.readString();
        this.open = in.readByte() != 0;
        this.url = in.readString();
        this.role = in.readInt();
        this.cityId = in.readLong();
        this.displayOrder = in.readInt();
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public long getCityId() {
        return cityId;
    }

    @Override
    public String toString() {
        // Object.toString calls the overridden hashCode, so this prefix changes whenever open,
        // shopName or displayOrder change.
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("[name:").append(shopName).append(", id:").append(shopId).append("]");
        return builder.toString();
    }
}
