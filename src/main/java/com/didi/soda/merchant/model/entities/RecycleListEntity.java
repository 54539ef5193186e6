/*
 * Models the recycle-bin list response. The dataContent array is parsed into RecycleItem entries,
 * each carrying an item's id, name, sold and item status codes, monthly sales, image, price and
 * edit time.
 */
package com.didi.soda.merchant.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 回收站列表entity
 */
public class RecycleListEntity {
    @SerializedName("dataContent")
    public List<RecycleItem> recycleItems;

    public static class RecycleItem {

        @SerializedName("itemId")
        public String itemID;


        @SerializedName("itemName")
        public String itemName;


        @SerializedName("soldStatus")
        public int soldStatus;


        @SerializedName("monthSold")
        public int monthSold;


        @SerializedName("status")
        public int status;



        @SerializedName("headImg")
        public String headImg;



        @SerializedName("price")
        public int price;

        @SerializedName("editTime")
        public long editTime;
    }
}
