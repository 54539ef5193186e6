package com.didi.soda.merchant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one category record decoded by Gson and carried in a Parcel. Only cateId and cateName can
 * be read, and only cateName can be changed. The other six fields are filled only by Gson or a
 * Parcel and are copied along when parcelled. writeToParcel and the Parcel constructor share one
 * field order.
 */
public class CategoryInfo implements Parcelable {

    @SerializedName("cateId")
    private String cateId;

    @SerializedName("cateName")
    private String cateName;

    @SerializedName("shopId")
    private String shopId;

    @SerializedName("priority")
    private int priority;

    @SerializedName("status")
    private int status;

    @SerializedName("parentId")
    private int parentId;

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("editTime")
    private long editTime;

    public CategoryInfo() {

    }

    /**
     * Order must match writeToParcel exactly: cateId, cateName, shopId as strings, then priority,
     * status and parentId as ints, then createTime and editTime as longs; a mismatch shifts every
     * later field.
     */
    public CategoryInfo(Parcel in) {
        cateId = in.readString();
        cateName = in.readString();
        shopId = in.readString();
        priority = in.readInt();
        status = in.readInt();
        parentId = in.readInt();
        createTime = in.readLong();
        editTime = in.readLong();
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * The only mutator; the new name is carried by any later writeToParcel.
     */
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cateId);
        dest.writeString(cateName);
        dest.writeString(shopId);
        dest.writeInt(priority);
        dest.writeInt(status);
        dest.writeInt(parentId);
        dest.writeLong(createTime);
        dest.writeLong(editTime);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild CategoryInfo objects and arrays.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
