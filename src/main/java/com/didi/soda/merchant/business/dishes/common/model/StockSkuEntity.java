/*
 * Gson model of one SKU, holding its ID, price, unit, box fee and attribute list. Every field
 * except the ID also has a setter.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockSkuEntity {

    @SerializedName(value = "skuId")
    private String skuID;

    @SerializedName(value = "price")
    private int price;

    /**
     * The list uses the same "attrInfo" key and the same StockAttrDetail type as
     * StockItem.StockAttrInfo, and setAttrs stores the list it is given.
     */
    @SerializedName(value = "attrInfo")
    private List<StockAttrDetail> attrs;

    @SerializedName(value = "unit")
    private String unit;

    @SerializedName(value = "boxFee")
    private int boxFee;

    public String getSkuID() {
        return skuID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<StockAttrDetail> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<StockAttrDetail> attrs) {
        this.attrs = attrs;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(int boxFee) {
        this.boxFee = boxFee;
    }
}
