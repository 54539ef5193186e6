/*
 * Holds one shop's identity and state, filled by Gson from JSON and passed between Android
 * components as a Parcelable. openStatus has no @SerializedName and is also set through
 * setOpenStatus, yet it still travels in the Parcel and takes part in equals and hashCode. The
 * Parcel constructor must read fields in exactly the order and types that writeToParcel writes
 * them.
 */
package com.didi.soda.merchant.business.account.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.common.util.NumberUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 店铺信息DataEntity
 */
public class Shop implements Parcelable {

    /**
     * 店铺id
     */
    @SerializedName("shopId")
    private String shopId;

    /**
     * 店铺名称
     */
    @SerializedName("shopName")
    private String shopName;

    /**
     * 店铺头像
     */
    @SerializedName("logo")
    private String logo;

    /**
     * 店铺状态
     */
    @SerializedName("status")
    private boolean status;

    /**
     * h5地址
     */
    @SerializedName("url")
    private String url;

    /**
     * 角色
     */
    @SerializedName("role")
    private int role;

    /**
     * 所在城市id
     */
    @SerializedName("cityId")
    private long cityId;

    /**
     * 店铺当前营业状态
     */
    @Expose
    private int openStatus;

    public Shop() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Copies every field except openStatus, so a copy of a shop with openStatus 2 starts at 0 and
     * does not equal its source.
     */
    public Shop(Shop shop) {
        this.shopId = shop.shopId;
        this.shopName = shop.shopName;
        this.logo = shop.logo;
        this.status = shop.status;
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

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getRole() {
        return role;
    }

    /**
     * 设置店铺当前营业状态
     */
    public void setOpenStatus(int openStatus) {
        // openStatus feeds equals and hashCode, so changing it on a Shop already held in a HashSet
        // or used as a map key leaves it under its old hash.
        this.openStatus = openStatus;
    }


    public int getOpenStatus() {
        return openStatus;
    }

    @Override
    public int hashCode() {
        // Mixes status, shopName and NumberUtils.identity(openStatus) with multiplier 37 from seed
        // 31, each of which equals also compares. For status true and a null name the value before
        // the last term is ((31*37+1)*37+0)*37 = 1571612.
        int result = 31;
        result = result * 37 + (getStatus() ? 1 : 0);
        result = result * 37 + (getShopName() == null ? 0 : getShopName().hashCode());
        result = result * 37 + NumberUtils.identity(getOpenStatus());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares shopId, status, shopName, openStatus and role but not logo, url or cityId;
        // TextUtils.equals counts two null strings as equal, and a null or non-Shop argument gives
        // false.
        if (obj instanceof Shop) {
            Shop shop = (Shop) obj;
            if (TextUtils.equals(getShopId(), shop.getShopId()) && getStatus() == shop.getStatus() && TextUtils.equals(getShopName(), shop.getShopName()) && getOpenStatus() == shop.getOpenStatus() && getRole() == shop.getRole()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.logo);
        // status goes out as a single byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeInt(this.role);
        dest.writeLong(this.cityId);
        dest.writeInt(this.openStatus);
    }

    protected Shop(Parcel in) {
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.logo = in.readString();
        this.status = in.readByte() != 0;
        this.url = in.readString();
        this.role = in.readInt();
        this.cityId = in.readLong();
        this.openStatus = in.readInt();
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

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
        return this.cityId;
    }

    @Override
    public String toString() {
        // super.toString is Object's, so the prefix is the class name plus the hex of the
        // overridden hashCode, followed by name and id.
        StringBuilder stringBuilder = new StringBuilder(super.toString());
        stringBuilder.append("[name:").append(shopName).append(", id:").append(shopId).append("]");
        return stringBuilder.toString();
    }
}
