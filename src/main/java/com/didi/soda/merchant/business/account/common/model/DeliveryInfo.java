/*
 * Delivery settings from JSON whose private type and set flags are read only through the two
 * boolean checks below.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.google.gson.annotations.SerializedName;

public class DeliveryInfo {
    /**
     * 配送类型
     */
    @SerializedName("type")
    private int type;

    /**
     * 1-已设置
     */
    @SerializedName("set")
    private int setFlag;

    /**
     * 短链接
     */
    @SerializedName("link")
    public String link;

    /**
     * 配送类型为2或3时返回true
     */
    public boolean isTypeEligible() {
        return type == 2 || type == 3;
    }

    /**
     * 配送信息是否已设置
     */
    public boolean isSetFlag() {
        // Any value other than 1, including the 0 left by a missing "set" key, reads as not set.
        return setFlag == 1;
    }
}
