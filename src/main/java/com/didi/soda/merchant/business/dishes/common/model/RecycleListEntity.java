/*
 * Gson model for a list of items read from "dataContent". Each RecycleItem is a flat record whose
 * public fields bind one to one to JSON keys.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecycleListEntity {
    @SerializedName("dataContent")
    public List<RecycleItem> items;

    public static class RecycleItem {
        @SerializedName("headImg")
        public String headImg;
        /**
         * The JSON key itemId binds to the field itemID, whose Java name differs only in letter
         * case.
         */
        @SerializedName("itemId")
        public String itemID;
        @SerializedName("itemName")
        public String itemName;
        @SerializedName("monthSold")
        public int monthSold;
        @SerializedName("price")
        public int price;
        @SerializedName("soldStatus")
        public int soldStatus;
        @SerializedName("status")
        public int status;
        @SerializedName("editTime")
        public long editTime;


    }
}
