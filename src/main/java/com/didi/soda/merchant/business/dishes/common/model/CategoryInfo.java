/*
 * Parcelable, Gson-mapped model of one menu category. It carries ids, name, priority, status,
 * required and multi-select flags, and timestamps. The Parcel constructor and writeToParcel must
 * stay in the same field order, since a Parcel is read back positionally. getNameWithTags builds a
 * display name from the two flags. Cloning gives a shallow field-by-field copy.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.soda.merchant.R;
import com.google.gson.annotations.SerializedName;

/**
 * 菜单品类信息，用于传输。
 */
public class CategoryInfo implements Parcelable, Cloneable {


    /**
     * Delegates to cloneInfo, which catches CloneNotSupportedException itself, so this override
     * never actually throws it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneInfo();
    }

    // 菜单品类Id
    @SerializedName("cateId")
    private String cateId;

    // 菜单品类名
    @SerializedName("cateName")
    private String cateName;

    // 门店ID
    @SerializedName("shopId")
    private String shopId;

    // 品类在门店下的优先级
    @SerializedName("priority")
    private int priority;

    // 品类状态
    @SerializedName("status")
    private int status;

    // 品类关联的父品类id
    @SerializedName("parentId")
    private int parentId;

    // 记录创建时间
    @SerializedName("createTime")
    private long createTime;

    // 记录编辑时间
    @SerializedName("editTime")
    private long editTime;

    @SerializedName("isMust")
    private int isMust; // 是否为必选，1为必选，0为可选

    @SerializedName("isNotSingle")
    private int isNotSingle; // 是否可多选，1为可多选，0则为单选

    public CategoryInfo() {
    }


    /**
     * The read order is cateId, cateName, shopId, priority, status, isMust, isNotSingle, parentId,
     * createTime, editTime. It differs from the declaration order but must match writeToParcel
     * exactly, or values land in the wrong fields.
     */
    protected CategoryInfo(Parcel in) {
        cateId = in.readString();
        cateName = in.readString();
        shopId = in.readString();
        priority = in.readInt();
        status = in.readInt();
        isMust = in.readInt();
        isNotSingle = in.readInt();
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

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public int getIsNotSingle() {
        return isNotSingle;
    }

    public void setIsNotSingle(int isNotSingle) {
        this.isNotSingle = isNotSingle;
    }

    /**
     * Appends the must tag when isMust is 1 and the not-single tag when isNotSingle is 1. For
     * example, "Drinks" with isMust 1 and isNotSingle 0 gets only the must tag. A null cateName
     * makes the StringBuilder constructor throw NullPointerException, and the method then returns
     * an empty string.
     */
    public String getNameWithTags(Context context) {
        try {
            StringBuilder sb = new StringBuilder(getCateName());
            if (getIsMust() == 1) {
                sb.append(context.getResources().getString(R.string.merchant_stock_category_must_tag));
            }
            if (getIsNotSingle() == 1) {
                sb.append(context.getResources().getString(R.string.merchant_stock_category_not_single_tag));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; a field added here must
     * be added there in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cateId);
        dest.writeString(cateName);
        dest.writeString(shopId);
        dest.writeInt(priority);
        dest.writeInt(status);
        dest.writeInt(isMust);
        dest.writeInt(isNotSingle);
        dest.writeInt(parentId);
        dest.writeLong(createTime);
        dest.writeLong(editTime);
    }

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

    /**
     * Object.clone copies the primitives and shares the String references. That is harmless here
     * because String is immutable. Since the class implements Cloneable, the catch branch does not
     * run and the result is non-null.
     */
    public CategoryInfo cloneInfo() {
        CategoryInfo o = null;
        try {
            o = (CategoryInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
