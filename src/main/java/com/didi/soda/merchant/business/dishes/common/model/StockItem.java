/*
 * Gson model of a stock item summary with read-only accessors. The nested StockAttrInfo pairs an
 * attribute name with a list of StockAttrDetail values.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockItem {
    /**
     * All fields are private with getters only, so outside code can read these values but cannot
     * set them after Gson fills them.
     */
    @SerializedName("itemId")
    private String itemID;
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("headImg")
    private String headImg;
    @SerializedName("price")
    private int price;
    @SerializedName("status")
    private int status;
    @SerializedName("soldStatus")
    private int soldStatus;
    @SerializedName("monthSold")
    private int monthSold;

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getMonthSold() {
        return monthSold;
    }

    public int getStatus() {
        return status;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getPrice() {
        return price;
    }

    public int getSoldStatus() {
        return soldStatus;
    }

    /**
     * Attribute group holding a name plus its StockAttrDetail entries, both with getters and
     * setters.
     */
    public static class StockAttrInfo {
        @SerializedName(value = "attrSoldName")
        private String attrSoldName;

        /**
         * The JSON key "attrInfo" fills mStockAttrDetails, and the accessors for it drop the m
         * prefix.
         */
        @SerializedName(value = "attrInfo")
        private List<StockAttrDetail> mStockAttrDetails;


        public String getAttrSoldName() {
            return attrSoldName;
        }

        public void setAttrSoldName(String attrSoldName) {
            this.attrSoldName = attrSoldName;
        }


        public List<StockAttrDetail> getStockAttrDetails() {
            return mStockAttrDetails;
        }

        public void setStockAttrDetails(List<StockAttrDetail> stockAttrDetails) {
            mStockAttrDetails = stockAttrDetails;
        }
    }
}
