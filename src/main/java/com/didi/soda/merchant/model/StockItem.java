/*
 * Describes one stock item as returned in JSON, with read-only getters over fields that Gson fills
 * by their @SerializedName keys. StockAttrInfo is a separate nested holder that pairs a
 * sold-attribute name with its list of SpecItem entries; nothing in StockItem itself refers to it.
 */
package com.didi.soda.merchant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockItem {

    @SerializedName("itemId")
    private String itemId;

    /**
     * 商品名称
     */
    @SerializedName("itemName")
    private String itemName;

    /**
     * 销量(情况)
     */
    @SerializedName("soldStatus")
    private int soldStatus;

    /**
     * 月售
     */
    @SerializedName("monthSold")
    private int monthSold;

    /**
     * 状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 商品图片链接
     */
    @SerializedName("headImg")
    private String headImg;

    /**
     * 商品价格
     */
    @SerializedName("price")
    private int price;

    public String getItemId() {
        return itemId;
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
     * Unlike the outer class it has setters, so its name and its SpecItem list can be replaced
     * after parsing; the list under the JSON key "attrInfo" is stored and returned as the same
     * reference.
     */
    public static class StockAttrInfo {

        @SerializedName("attrSoldName")
        private String attrSoldName;

        @SerializedName("attrInfo")
        private List<SpecItem> mStockAttrDetails;

        public String getAttrSoldName() {
            return attrSoldName;
        }

        public void setAttrSoldName(String attrSoldName) {
            this.attrSoldName = attrSoldName;
        }

        public List<SpecItem> getStockAttrDetails() {
            return mStockAttrDetails;
        }

        public void setStockAttrDetails(List<SpecItem> mStockAttrDetails) {
            this.mStockAttrDetails = mStockAttrDetails;
        }
    }

}
