/*
 * Carries two URL strings, itemUrl and itemLoadUrl, which Gson can fill and which can travel
 * between Android components as a Parcelable. writeToParcel writes the two strings, and the
 * constructor reads them back in the same order.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockNavigationEntity implements Parcelable {
    /**
     * The constructor is protected, so outside this package and its subclasses an instance comes
     * only from CREATOR or Gson. It reads itemUrl then itemLoadUrl, matching the write order.
     */
    protected StockNavigationEntity(Parcel in) {
        itemUrl = in.readString();
        itemLoadUrl = in.readString();
    }

    public static final Creator<StockNavigationEntity> CREATOR = new Creator<StockNavigationEntity>() {
        @Override
        public StockNavigationEntity createFromParcel(Parcel in) {
            return new StockNavigationEntity(in);
        }

        @Override
        public StockNavigationEntity[] newArray(int size) {
            return new StockNavigationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemUrl);
        dest.writeString(itemLoadUrl);
    }

    @SerializedName("itemUrl")
    public String itemUrl;

    @SerializedName("itemLoadUrl")
    public String itemLoadUrl;
}
