/*
 * Gson model of one attribute name and value pair with preset default strings. Only the value has
 * a getter and setter.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

public class StockAttrDetail {
    /**
     * The defaults remain when a JSON object lacks these keys, because Gson builds the object
     * through its implicit no-arg constructor, which runs the field initializers.
     */
    @SerializedName(value = "attrSoldName")
    private String attrSoldName = "类别";

    @SerializedName(value = "attrSoldValue")
    private String attrSoldValue = "无";

    public String getAttrSoldValue() {
        return attrSoldValue;
    }

    public void setAttrSoldValue(String attrSoldValue) {
        this.attrSoldValue = attrSoldValue;
    }
}
