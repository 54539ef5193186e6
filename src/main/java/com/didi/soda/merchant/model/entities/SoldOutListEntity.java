/*
 * Models the sold-out list response in two levels: each SoldOutItem under dataContent is a
 * category with an id and a name. Its itemInfo array holds SoldOutItemInfo entries with the item's
 * id, name, status codes and image.
 */
package com.didi.soda.merchant.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 已售罄列表entity
 */
public class SoldOutListEntity {

    @SerializedName("dataContent")
    public List<SoldOutItem> soldOutItems;

    public static class SoldOutItem {

        @SerializedName("cateId")
        public String cateID;


        @SerializedName("cateName")
        public String cateName;


        @SerializedName("itemInfo")
        public List<SoldOutItemInfo> items;
    }

    public static class SoldOutItemInfo {
        @SerializedName("itemId")
        public String itemID;


        @SerializedName("itemName")
        public String itemName;


        @SerializedName("soldStatus")
        public int soldStatus;


        @SerializedName("status")
        public int status;


        @SerializedName("headImg")
        public String headImg;
    }

}
