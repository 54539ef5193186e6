/*
 * Groups a shop's average preparation time, business hours and delivery settings as Gson reads
 * them from "avgProduceTime", "bizTime" and "delivery"; the nested objects stay null when absent.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class ShopBusinessInfo {

    /**
     * 平均出餐时间
     */
    @SerializedName("avgProduceTime")
    public int avgProduceTime;

    /**
     * 营业时间
     */
    @SerializedName("bizTime")
    public BizTimeListEntity bizTime;

    /**
     * 配送信息
     */
    @SerializedName("delivery")
    public DeliveryInfo delivery;

    public ShopBusinessInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
