/*
 * Gson model of sold-out items grouped by category under "dataContent". Each SoldOutItem holds a
 * category ID and name plus its SoldOutItemInfo entries.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoldOutListEntity {

    public static class SoldOutItemInfo {


        @SerializedName("itemName")
        public String itemName;

        @SerializedName("headImg")
        public String headImg;

        @SerializedName("itemId")
        public String itemID;

        @SerializedName("soldStatus")
        public int soldStatus;

        @SerializedName("status")
        public int status;
    }

    /**
     * One category group, whose items come from the JSON key "itemInfo".
     */
    public static class SoldOutItem{
        @SerializedName("cateId")
        public String cateID;

        @SerializedName("cateName")
        public String cateName;

        @SerializedName("itemInfo")
        public List<SoldOutItemInfo> items;

    }

    @SerializedName("dataContent")
    public List<SoldOutItem> soldOutItems;
}
